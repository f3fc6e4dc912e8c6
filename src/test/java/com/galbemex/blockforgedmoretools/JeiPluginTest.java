/*
 * Starts a JeiRuntime with MoreToolsJeiPlugin over five crafting recipe holders and checks which
 * item stacks and recipes the plugin hides. The first run has no provider items registered and
 * steel_ingot disabled in BuiltinMaterialsConfig, and its summary line is read from the log
 * captured by TestWorld.log. The second run comes after every material's known provider items are
 * registered as plain items. Visibility is compared by full registry id against the size of the
 * item registry.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.toml.TomlParser;
import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;
import com.galbemex.blockforgedmoretools.integration.jei.MoreToolsJeiPlugin;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;

import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;

class JeiPluginTest {
    /**
     * Five recipe holders with empty bodies; only their ids matter. Only the first two, the mod's
     * tin_sword and steel_pickaxe, are expected to be hidden. The upgrade recipe, the other
     * namespace's tin_sword and aquamarine_sword stay.
     */
    private static final List<RecipeHolder<CraftingRecipe>> RECIPES = Stream.of("blockforgedmoretools:tin_sword",
            "blockforgedmoretools:steel_pickaxe", "blockforgedmoretools:tin_sword_upgrade", "othermod:tin_sword",
            "blockforgedmoretools:aquamarine_sword")
        .map(id -> new RecipeHolder<CraftingRecipe>(ResourceKey.create(Registries.RECIPE, Identifier.parse(id)), new CraftingRecipe() { }))
        .toList();

    /**
     * Full registry ids of the stacks the runtime leaves visible, across all namespaces.
     */
    private static List<String> visible(JeiRuntime runtime) {
        return runtime.visibleStacks().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList();
    }

    @Test
    void hidesWhatNoLoadedSourceCanSupply() {
        StandInLoader.load();
        BuiltinMaterialsConfig.SPEC.acceptConfig(new TomlParser().parse(
            "[builtin_materials.disable_materials]\n\"blockforgedmoretools:steel_ingot\" = \"DISABLE\"\n"));
        // The one-element array lets the lambda given to TestWorld.log pass the started runtime
        // back out while the returned log text is checked.
        JeiRuntime[] runtime = new JeiRuntime[1];
        String log = TestWorld.log(() -> runtime[0] = JeiRuntime.start(new MoreToolsJeiPlugin(), RECIPES));

        // no provider mods: the 17 materials without a fallback plus disabled steel are unavailable
        assertTrue(log.contains("hidden 163 item stack(s) and 2 equipment recipe(s) across 18 unavailable material(s)"), log);
        List<String> visible = visible(runtime[0]);
        // Only the 163 hidden stacks are missing; every other registered item stays visible.
        assertEquals(BuiltInRegistries.ITEM.size() - 163, visible.size());
        for (String hidden : List.of("steel_ingot", "steel_pickaxe", "tin_sword", "tin_boots", "ruby_helmet")) {
            assertFalse(visible.contains("blockforgedmoretools:" + hidden), hidden);
        }
        // These remain visible with no provider items registered at all.
        for (String shown : List.of("aquamarine_sword", "aquamarine", "tempered_iron", "bloodstone_boots")) {
            assertTrue(visible.contains("blockforgedmoretools:" + shown), shown);
        }
        assertEquals(RECIPES.subList(0, 2), runtime[0].hiddenRecipes());

        // every material available (steel through energizedpower:steel_ingot); the disabled fallback stays hidden
        MaterialCatalog.all().forEach(material -> material.knownProviderItems()
            .forEach(id -> Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()))));
        JeiRuntime all = JeiRuntime.start(new MoreToolsJeiPlugin(), RECIPES);
        // With every source present the second runtime reports zero lookup calls and hides no
        // recipe.
        assertEquals(0, all.lookupCalls());
        assertEquals(List.of(), all.hiddenRecipes());
        visible = visible(all);
        // The count includes the newly registered provider items; steel_ingot is the single stack
        // still left out.
        assertEquals(BuiltInRegistries.ITEM.size() - 1, visible.size());
        assertFalse(visible.contains("blockforgedmoretools:steel_ingot"));
        // Resets the built-in materials config so later test classes see it unmodified.
        BuiltinMaterialsConfig.SPEC.acceptConfig(new TomlParser().parse(""));
    }
}
