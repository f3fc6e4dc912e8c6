/*
 * Recipe condition that decides whether a catalog material can be obtained from any source. It
 * looks the id up in MaterialCatalog and then accepts in three cases: the mod's own fallback item
 * is tracked and enabled; the material's ingredient tag holds an item from another namespace; or
 * one of the definition's known provider item ids is registered. An unknown material id logs a
 * warning and fails.
 */
package com.galbemex.blockforgedmoretools.condition;

import com.galbemex.blockforgedmoretools.BlockforgedMoreTools;
import com.galbemex.blockforgedmoretools.builtin.BuiltinMaterialRegistry;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.material.MaterialDefinition;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.conditions.ICondition;

public record MaterialAvailableCondition(String material) implements ICondition {
    public static final MapCodec<MaterialAvailableCondition> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(Codec.STRING.fieldOf("material").forGetter(MaterialAvailableCondition::material))
            .apply(instance, MaterialAvailableCondition::new));

    @Override
    public boolean test(IContext context) {
        MaterialDefinition definition = MaterialCatalog.byId(material).orElse(null);
        if (definition == null) {
            BlockforgedMoreTools.LOGGER.warn("Recipe condition references unknown More Tools material: {}", material);
            return false;
        }

        // A fallback item is available only while its config is enabled. External providers
        // using the same common tag remain valid even if a user disables More Tools' own item.
        boolean hasBuiltinFallback = BuiltinMaterialRegistry.trackedMaterialIds().contains(definition.id());
        // An enabled fallback returns before the tag lookup. A tracked but disabled fallback falls
        // through to the other provider checks.
        if (hasBuiltinFallback && BuiltinMaterialRegistry.isEnabled(definition.id())) {
            return true;
        }

        // Items in the "blockforgedmoretools" namespace are skipped, so the mod's own items never
        // count as an external provider.
        for (Holder<Item> holder : context.getTag(definition.ingredientTag())) {
            Item item = holder.value();
            Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
            if (!"blockforgedmoretools".equals(itemId.getNamespace())) {
                return true;
            }
        }

        // Passes if any listed provider id exists in the item registry, whether or not that item
        // is in the tag. An empty list yields false.
        return definition.knownProviderItems().stream().anyMatch(BuiltInRegistries.ITEM::containsKey);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
