/*
 * Checks whether a material counts as available as the built-in materials config changes and
 * provider items get registered. Each check goes both through MaterialAvailability and through the
 * blockforgedmoretools recipe conditions, which are parsed from JSON. Every check made with
 * available also asserts that MaterialCatalog.available() agrees. Accepting an empty TOML after
 * each test brings the config back to its defaults.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.electronwill.nightconfig.toml.TomlParser;
import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;
import com.galbemex.blockforgedmoretools.material.MaterialAvailability;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.material.MaterialDefinition;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.conditions.ICondition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AvailabilityTest {
    /**
     * Sets the steel ingot's disable_materials entry to DISABLE.
     */
    private static final String STEEL_OFF = "[builtin_materials.disable_materials]\n\"blockforgedmoretools:steel_ingot\" = \"DISABLE\"\n";

    @BeforeAll
    static void load() {
        // Loads the mod container once, before any test runs.
        StandInLoader.load();
    }

    @AfterEach
    void defaults() {
        // An empty TOML restores the defaults, so a disabled entry doesn't carry over into the
        // next test.
        config("");
    }

    private static void config(String toml) {
        BuiltinMaterialsConfig.SPEC.acceptConfig(new TomlParser().parse(toml));
    }

    private static boolean recipe(String condition, String material) {
        // Wraps one condition in neoforge:conditions; for example, ("material_available", "steel")
        // gives type blockforgedmoretools:material_available with material steel, and
        // conditionsMatch evaluates it.
        return ICondition.conditionsMatch(JsonParser.parseString("{\"neoforge:conditions\": [{\"type\": \"blockforgedmoretools:"
            + condition + "\", \"material\": \"" + material + "\"}]}").getAsJsonObject());
    }

    private static boolean available(String id) {
        boolean available = MaterialAvailability.isAvailable(MaterialCatalog.require(id));
        // Whether the material appears in the catalog's available list must match the
        // single-material check.
        assertEquals(available, MaterialCatalog.available().contains(MaterialCatalog.require(id)), id);
        return available;
    }

    private static void registerItem(String id) {
        // Registers a plain item under the given id, for a material to find as a provider item.
        Registry.register(BuiltInRegistries.ITEM, Identifier.parse(id), new Item(new Item.Properties()));
    }

    @Test
    void catalogLookups() {
        // Lookups ignore case, a null id gives an empty result, require throws
        // IllegalArgumentException for an unknown id, and knownFrom returns the mekanism materials
        // in this order.
        assertEquals("tin", MaterialCatalog.byId("TIN").orElseThrow().id());
        assertTrue(MaterialCatalog.byId(null).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> MaterialCatalog.require("nope"));
        assertEquals(List.of("osmium", "refined_glowstone", "refined_obsidian"),
            MaterialCatalog.knownFrom("mekanism").stream().map(MaterialDefinition::id).toList());
    }

    @Test
    void steelComesFromItsEnabledFallbackOrAnotherModsTaggedItem() {
        assertTrue(available("steel"));
        assertTrue(recipe("material_available", "steel"));

        config(STEEL_OFF);
        // blockforgedmoretools:steel_ingot stays in the tag but no longer counts
        assertFalse(available("steel"));
        assertFalse(recipe("material_available", "steel"));

        // An item from another namespace brings steel back, even while its fallback stays
        // disabled.
        registerItem("testprovider:steel_ingot");
        assertTrue(available("steel"));
        assertTrue(recipe("material_available", "steel"));
    }

    @Test
    void materialsWithoutFallbackNeedAProviderItem() {
        // Tin has no fallback, so it stays unavailable until a provider item is registered.
        assertFalse(available("tin"));
        assertFalse(recipe("material_available", "tin"));
        registerItem("testprovider:tin_ingot");
        assertTrue(available("tin"));
        assertTrue(recipe("material_available", "tin"));

        assertFalse(available("lead"));
        assertFalse(recipe("material_available", "lead"));
        // Lead is also picked up from a provider item, here in a different namespace than tin's.
        registerItem("universal_ores_neo:lead_ingot");
        assertTrue(available("lead"));
        assertTrue(recipe("material_available", "lead"));
    }

    @Test
    void unknownMaterialFailsWithAWarning() {
        // TestWorld.log captures what the call logs: an unknown id evaluates to false and logs a
        // WARN.
        String log = TestWorld.log(() -> assertFalse(recipe("material_available", "nope")));
        assertTrue(log.contains("WARN") && log.contains("unknown More Tools material: nope"), log);
    }

    @Test
    void builtinMaterialEnabledFollowsConfigAndMasterSwitch() {
        assertTrue(recipe("builtin_material_enabled", "steel"));
        // The condition accepts both the material id and the fallback item's registry id.
        assertTrue(recipe("builtin_material_enabled", "blockforgedmoretools:steel_ingot"));

        config(STEEL_OFF);
        assertFalse(recipe("builtin_material_enabled", "steel"));
        assertFalse(recipe("builtin_material_enabled", "blockforgedmoretools:steel_ingot"));
        assertTrue(recipe("builtin_material_enabled", "aquamarine"));

        // With the master switch OFF, every material is off, including ones whose own entry is
        // still enabled.
        config("[builtin_materials]\nenabled = \"OFF\"\n");
        assertFalse(recipe("builtin_material_enabled", "steel"));
        assertFalse(recipe("builtin_material_enabled", "aquamarine"));
    }
}
