/*
 * Decides whether a material can be used in the running game, from the items in its ingredient tag
 * and, failing that, from its known provider items.
 */
package com.galbemex.blockforgedmoretools.material;

import com.galbemex.blockforgedmoretools.builtin.BuiltinMaterialRegistry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class MaterialAvailability {
    private MaterialAvailability() {
    }

    public static boolean isAvailable(MaterialDefinition material) {
        // Counts only when the id is both tracked and enabled by the built-in registry.
        boolean builtinEnabled = BuiltinMaterialRegistry.trackedMaterialIds().contains(material.id())
            && BuiltinMaterialRegistry.isEnabled(material.id());

        // A tag member from any other namespace makes the material available at once. A member
        // from this mod's namespace counts only when builtinEnabled is true.
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(material.ingredientTag())) {
            Item item = holder.value();
            Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
            if (!"blockforgedmoretools".equals(itemId.getNamespace())) {
                return true;
            }
            if (builtinEnabled) {
                return true;
            }
        }

        // Fallback for an empty tag or one holding only this mod's items: the material is
        // available if any listed provider item id is registered.
        return material.knownProviderItems().stream().anyMatch(BuiltInRegistries.ITEM::containsKey);
    }
}
