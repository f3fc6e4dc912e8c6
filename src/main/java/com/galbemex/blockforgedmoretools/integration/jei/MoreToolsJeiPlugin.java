/*
 * Runs once JEI's runtime is ready and hides equipment for materials that cannot be used. It
 * starts with the stacks from BuiltinMaterialRegistry.disabledItemStacks(). It then adds the
 * sword-through-boots items of each catalog material that MaterialAvailability rejects, and hides
 * crafting recipes whose ids match those items. Item ids and recipe ids are both built as
 * "<material>_<suffix>" in the blockforgedmoretools namespace, so EQUIPMENT_SUFFIXES drives both
 * passes. The set of unavailable ids gathered in the item pass feeds the recipe pass, and the
 * totals are logged once.
 */
package com.galbemex.blockforgedmoretools.integration.jei;

import com.galbemex.blockforgedmoretools.BlockforgedMoreTools;
import com.galbemex.blockforgedmoretools.builtin.BuiltinMaterialRegistry;
import com.galbemex.blockforgedmoretools.material.MaterialAvailability;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.material.MaterialDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

@JeiPlugin
public final class MoreToolsJeiPlugin implements IModPlugin {
    /**
     * Identifier JEI uses to tell this plugin apart; getPluginUid returns it unchanged.
     */
    private static final Identifier UID = Identifier.fromNamespaceAndPath("blockforgedmoretools", "material_visibility");
    /**
     * Matching is by exact equality, so "tin_pickaxe" never counts as a hit for "axe"; a new
     * equipment kind must be added here for both items and recipes.
     */
    private static final List<String> EQUIPMENT_SUFFIXES = List.of(
        "sword",
        "pickaxe",
        "axe",
        "shovel",
        "hoe",
        "helmet",
        "chestplate",
        "leggings",
        "boots"
    );

    @Override
    public Identifier getPluginUid() {
        return UID;
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Copied into a new ArrayList because equipment stacks are appended to it below.
        List<ItemStack> hiddenItems = new ArrayList<>(BuiltinMaterialRegistry.disabledItemStacks());
        Set<String> unavailableMaterials = new HashSet<>();

        for (MaterialDefinition material : MaterialCatalog.all()) {
            if (MaterialAvailability.isAvailable(material)) {
                continue;
            }
            unavailableMaterials.add(material.id());
            addEquipmentStacks(hiddenItems, material.id());
        }

        // JEI is only called when there is something to remove.
        if (!hiddenItems.isEmpty()) {
            jeiRuntime.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, hiddenItems);
        }

        // For example, if only tin is unavailable and nothing is disabled, up to nine stacks and
        // the recipes named tin_sword … tin_boots are hidden.
        int hiddenRecipeCount = hideUnavailableEquipmentRecipes(jeiRuntime, unavailableMaterials);
        BlockforgedMoreTools.LOGGER.info(
            "JEI visibility: hidden {} item stack(s) and {} equipment recipe(s) across {} unavailable material(s)",
            hiddenItems.size(),
            hiddenRecipeCount,
            unavailableMaterials.size()
        );
    }

    /**
     * Checks blockforgedmoretools:<material>_<suffix> for each suffix, e.g. "tin" gives tin_sword
     * through tin_boots, and silently skips names that are not registered.
     */
    private static void addEquipmentStacks(List<ItemStack> hiddenItems, String materialId) {
        for (String suffix : EQUIPMENT_SUFFIXES) {
            Identifier id = Identifier.fromNamespaceAndPath("blockforgedmoretools", materialId + "_" + suffix);
            Item item = BuiltInRegistries.ITEM.getValue(id);
            // The item registry answers an unknown name with the empty item, not null.
            if (item != null && BuiltInRegistries.ITEM.containsKey(id)) {
                hiddenItems.add(new ItemStack(item));
            }
        }
    }

    /**
     * Returns how many crafting recipes were hidden, and returns 0 without querying JEI when every
     * material is available.
     */
    private static int hideUnavailableEquipmentRecipes(IJeiRuntime jeiRuntime, Set<String> unavailableMaterials) {
        if (unavailableMaterials.isEmpty()) {
            return 0;
        }

        // includeHidden makes the lookup also return recipes JEI is already hiding, so they are
        // matched and counted too.
        List<RecipeHolder<CraftingRecipe>> hiddenRecipes = jeiRuntime.getRecipeManager()
            .createRecipeLookup(RecipeTypes.CRAFTING)
            .includeHidden()
            .get()
            .filter(holder -> isUnavailableEquipmentRecipe(holder, unavailableMaterials))
            .toList();

        if (!hiddenRecipes.isEmpty()) {
            jeiRuntime.getRecipeManager().hideRecipes(RecipeTypes.CRAFTING, hiddenRecipes);
        }
        return hiddenRecipes.size();
    }

    /**
     * True only for a recipe in the blockforgedmoretools namespace whose whole path is
     * "<material>_<suffix>": "tin_axe" matches, but "tin_axe_from_smithing" and "othermod:tin_axe"
     * do not.
     */
    private static boolean isUnavailableEquipmentRecipe(RecipeHolder<CraftingRecipe> holder, Set<String> unavailableMaterials) {
        Identifier recipeId = holder.id().identifier();
        if (!"blockforgedmoretools".equals(recipeId.getNamespace())) {
            return false;
        }

        String path = recipeId.getPath();
        // Each recipe is compared against every material-suffix pair, which is nine string builds
        // per unavailable material.
        for (String materialId : unavailableMaterials) {
            for (String suffix : EQUIPMENT_SUFFIXES) {
                if (path.equals(materialId + "_" + suffix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
