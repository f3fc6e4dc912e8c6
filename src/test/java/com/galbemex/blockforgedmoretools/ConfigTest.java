/*
 * Tests the built-in materials config: that a parsed TOML file drives what BuiltinMaterialsConfig
 * reports, and that the spec tree has the expected paths, translation keys, comments, restart
 * flags and defaults. file hands the spec a parsed TOML string, as the loader does with the real
 * file. Each test ends by feeding it an empty string, which restores the defaults.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.electronwill.nightconfig.toml.TomlParser;
import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * The first config of the loaded container, shared by every test since it is static.
     */
    private static final ModConfig CONFIG = StandInLoader.load().getConfigs().get(0);
    /**
     * Translation key prefix shared by the master switch and the material entries.
     */
    private static final String PREFIX = "blockforgedmoretools.configuration.builtin_materials.";

    /** What the loader does with config/blockforgedmoretools-common.toml. */
    private static void file(String toml) {
        CONFIG.spec().acceptConfig(new TomlParser().parse(toml));
    }

    @AfterEach
    void restoreDefaults() {
        file("");
    }

    @Test
    void fileDisablesOneMaterialByItsId() {
        assertEquals("blockforgedmoretools-common.toml", CONFIG.getFileName());
        assertTrue(BuiltinMaterialsConfig.areBuiltinMaterialsEnabled());
        assertEquals(List.of(), BuiltinMaterialsConfig.disabledMaterialIds());
        file("[builtin_materials.disable_materials]\n\"blockforgedmoretools:steel_ingot\" = \"DISABLE\"\n");
        // A disabled entry can be looked up by material id, by item registry id, or by an id with
        // other case and surrounding spaces, as in " STEEL ".
        assertFalse(BuiltinMaterialsConfig.isEnabled("steel"));
        assertFalse(BuiltinMaterialsConfig.isEnabled("blockforgedmoretools:steel_ingot"));
        assertFalse(BuiltinMaterialsConfig.isEnabled(" STEEL "));
        // The disabled list reports material ids, not item ids.
        assertEquals(List.of("steel"), BuiltinMaterialsConfig.disabledMaterialIds());
        assertTrue(BuiltinMaterialsConfig.areBuiltinMaterialsEnabled());
        // Only the entry set in the file is disabled; bloodstone keeps its default.
        assertTrue(BuiltinMaterialsConfig.isEnabled("bloodstone"));
        // Ids with no toggle (and null) fall back to enabled.
        assertTrue(BuiltinMaterialsConfig.isEnabled("tin"));
        assertTrue(BuiltinMaterialsConfig.isEnabled(null));
    }

    @Test
    void masterSwitchOffDisablesEveryId() {
        // With the master switch OFF, every id is reported as disabled, including tin and null.
        file("[builtin_materials]\nenabled = \"OFF\"\n");
        assertFalse(BuiltinMaterialsConfig.areBuiltinMaterialsEnabled());
        assertFalse(BuiltinMaterialsConfig.isEnabled("steel"));
        assertFalse(BuiltinMaterialsConfig.isEnabled("tin"));
        assertFalse(BuiltinMaterialsConfig.isEnabled(null));
        // The per-material list ignores the master switch.
        assertEquals(List.of(), BuiltinMaterialsConfig.disabledMaterialIds());
    }

    @Test
    void specKeepsCommentsKeysAndRestartFlags() {
        // The builtin_materials section is the root's first child, and its third comment line is
        // the restart notice.
        ModConfigSpec.Section section = (ModConfigSpec.Section) CONFIG.spec().getRoot().children().get(0);
        assertEquals("blockforgedmoretools.configuration.builtin_materials", section.getTranslationKey());
        assertEquals("Changes require a full game restart.", section.getComment()[2]);
        // The master switch is the section's first entry: a two-part path that needs a restart and
        // has a three-line comment.
        ModConfigSpec.Entry enabled = section.children().get(0);
        assertEquals(List.of("builtin_materials", "enabled"), enabled.getPath());
        assertEquals(PREFIX + "enabled", enabled.getTranslationKey());
        assertTrue(enabled.needsGameRestart());
        assertEquals(3, enabled.getComment().length);
        // disable_materials is the second child; its entries follow the order of
        // configuredItemRegistryIds, and all 16 are present.
        ModConfigSpec.Section materials = (ModConfigSpec.Section) section.children().get(1);
        assertEquals(PREFIX + "disable_materials", materials.getTranslationKey());
        assertEquals(5, materials.getComment().length);
        List<String> ids = BuiltinMaterialsConfig.configuredItemRegistryIds();
        assertEquals(16, ids.size());
        assertEquals(ids, materials.children().stream().map(ModConfigSpec.Entry::getKey).toList());
        for (ModConfigSpec.Entry entry : materials.children()) {
            // Each material entry's path is the section, the subsection and the item id, and each
            // needs a restart.
            assertEquals(3, entry.getPath().size(), entry.getKey());
            assertTrue(entry.needsGameRestart() && entry.getTranslationKey().startsWith(PREFIX + "disable_materials."));
        }
        ModConfigSpec.Entry steel = materials.children().get(ids.indexOf("blockforgedmoretools:steel_ingot"));
        assertEquals(List.of("builtin_materials", "disable_materials", "blockforgedmoretools:steel_ingot"), steel.getPath());
        // The translation key uses the item id's path without its namespace, here steel_ingot.
        assertEquals(PREFIX + "disable_materials.steel_ingot", steel.getTranslationKey());
        assertArrayEquals(new String[] {"Enable: keep blockforgedmoretools:steel_ingot available.",
            "Disable: hide this More Tools fallback item and disable its acquisition recipe after restart.",
            "External provider items using the same common tag are not affected."}, steel.getComment());
        // Every material starts as ENABLE, as the steel entry's default shows.
        assertEquals(BuiltinMaterialsConfig.MaterialState.ENABLE, ((ModConfigSpec.EnumValue<?>) steel).getDefault());
    }
}
