/*
 * Loads the mod through StandInLoader.load() and checks what it registered under its own
 * namespace. This covers 316 items, of which 19 are neither armor nor tool-marked, plus three mob
 * effects, the two creative tabs and two condition serializers. It also checks that each of the 33
 * catalog materials has both a tool trait and an armor trait.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.galbemex.blockforged.api.trait.BlockforgedTraitRegistry;
import com.galbemex.blockforged.armor.BlockforgedArmorItem;
import com.galbemex.blockforged.tool.ToolStackData;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.material.MaterialDefinition;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * Paths of every key in the registry under the mod's namespace, in the registry's own
     * iteration order, which the list comparisons below depend on.
     */
    private static List<String> owned(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(BlockforgedMoreTools.MOD_ID))
            .map(id -> id.getPath()).toList();
    }

    @Test
    void loaderRegistersTheModsContent() {
        StandInLoader.load();
        List<String> items = owned(BuiltInRegistries.ITEM);
        assertEquals(316, items.size());
        // Items that are neither armor nor tool-marked are the 19 extras the tools tab lists ahead
        // of each material's tools.
        long fallback = items.stream().map(TestWorld::stack)
            .filter(s -> !(s.getItem() instanceof BlockforgedArmorItem) && !s.has(ToolStackData.TOOL_MARK)).count();
        assertEquals(19, fallback);
        assertTrue(items.containsAll(List.of("tin_sword", "steel_ingot", "tenumbrum_boots", "crimson_core")));
        assertEquals(List.of("radiation_poisoning", "sundered", "hemorrhage"), owned(BuiltInRegistries.MOB_EFFECT));
        assertEquals(List.of("tools", "armors"), owned(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(List.of("builtin_material_enabled", "material_available"), owned(NeoForgeRegistries.CONDITION_SERIALIZERS));
        // Each material must have both a tool trait and an armor trait registered under its id, or
        // loading left it half set up.
        assertEquals(33, MaterialCatalog.all().size());
        for (MaterialDefinition material : MaterialCatalog.all()) {
            assertTrue(BlockforgedTraitRegistry.getToolTrait(material.id()).isPresent(), material.id());
            assertTrue(BlockforgedTraitRegistry.getArmorTrait(material.id()).isPresent(), material.id());
        }
    }
}
