/*
 * Builds a NeoForge config spec that switches off the mod's own fallback material items. It has a
 * master ON/OFF value plus one ENABLE/DISABLE entry per material, and query methods read those
 * values. The static block walks MATERIAL_TOGGLES in order. It defines each entry under
 * builtin_materials.disable_materials, keyed by the item registry id, and records it in
 * STATE_BY_MATERIAL under the material id. Callers query by material id or by item registry id,
 * and normalize maps an item id back to its material id.
 */
package com.galbemex.blockforgedmoretools.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

public final class BuiltinMaterialsConfig {
    public static final ModConfigSpec SPEC;

    /**
     * Master switch. While it is not ON, isEnabled returns false for every id, whatever the
     * per-material entries say.
     */
    private static final ModConfigSpec.EnumValue<OnOff> ENABLED;
    /**
     * Keyed by material id, not by the TOML key. For example, "steel" maps to the entry stored at
     * "blockforgedmoretools:steel_ingot". Insertion order follows MATERIAL_TOGGLES, which fixes
     * the order of disabledMaterialIds.
     */
    private static final Map<String, ModConfigSpec.EnumValue<MaterialState>> STATE_BY_MATERIAL = new LinkedHashMap<>();

    /**
     * The static block below reads this list. It must stay declared above that block, because Java
     * runs static initializers in source order. Each toggle holds a material id, an item registry
     * id used as the TOML key, and a translation suffix. Steel is the only entry whose item id and
     * suffix differ from its material id.
     */
    private static final List<MaterialToggle> MATERIAL_TOGGLES = List.of(
        toggle("aquamarine", "blockforgedmoretools:aquamarine", "aquamarine"),
        toggle("bloodstone", "blockforgedmoretools:bloodstone", "bloodstone"),
        toggle("rubidium", "blockforgedmoretools:rubidium", "rubidium"),
        toggle("starshard", "blockforgedmoretools:starshard", "starshard"),
        toggle("tenumbrum", "blockforgedmoretools:tenumbrum", "tenumbrum"),
        toggle("shielding_alloy", "blockforgedmoretools:shielding_alloy", "shielding_alloy"),
        toggle(
            "crystallized_lapis_lazuli",
            "blockforgedmoretools:crystallized_lapis_lazuli",
            "crystallized_lapis_lazuli"
        ),
        toggle("advanced_alloy", "blockforgedmoretools:advanced_alloy", "advanced_alloy"),
        toggle("crystallized_alloy", "blockforgedmoretools:crystallized_alloy", "crystallized_alloy"),
        toggle("energized_alloy", "blockforgedmoretools:energized_alloy", "energized_alloy"),
        toggle("netherite_alloy", "blockforgedmoretools:netherite_alloy", "netherite_alloy"),
        toggle("steel", "blockforgedmoretools:steel_ingot", "steel_ingot"),
        toggle("tempered_iron", "blockforgedmoretools:tempered_iron", "tempered_iron"),
        toggle("redstone_alloy", "blockforgedmoretools:redstone_alloy", "redstone_alloy"),
        toggle("energized_copper", "blockforgedmoretools:energized_copper", "energized_copper"),
        toggle("energized_gold", "blockforgedmoretools:energized_gold", "energized_gold")
    );

    private BuiltinMaterialsConfig() {
    }

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Opens the builtin_materials section. The first of the two pops at the end closes
        // disable_materials and the second closes this section, so pushes and pops must stay
        // balanced.
        builder.comment(
                "Controls Blockforged More Tools-owned fallback material items.",
                "Provider mods are never auto-detected to disable these items.",
                "Changes require a full game restart."
            )
            .translation("blockforgedmoretools.configuration.builtin_materials")
            .push("builtin_materials");

        ENABLED = builder.comment(
                "Master switch for all More Tools fallback material items.",
                "On: enables all More Tools built-in fallback materials.",
                "Off: disables all built-in fallback materials and their acquisition recipes."
            )
            .translation("blockforgedmoretools.configuration.builtin_materials.enabled")
            .gameRestart()
            .defineEnum("enabled", OnOff.ON);

        builder.comment(
                "Choose whether each More Tools fallback material is enabled or disabled.",
                "Enable: every material defaults to ENABLE.",
                "Disable: turn off only the More Tools fallback item and its acquisition recipe.",
                "The TOML keys are the exact registry IDs shown in-game.",
                "External provider items using the same c: tag remain usable."
            )
            .translation("blockforgedmoretools.configuration.builtin_materials.disable_materials")
            .push("disable_materials");

        // Each toggle becomes one enum entry that defaults to ENABLE, and its translation key ends
        // in the toggle's suffix.
        for (MaterialToggle toggle : MATERIAL_TOGGLES) {
            // The list form of defineEnum passes the whole registry id as a single path element,
            // rather than as a path string that would be split on dots.
            ModConfigSpec.EnumValue<MaterialState> value = builder.comment(
                    "Enable: keep " + toggle.itemRegistryId() + " available.",
                    "Disable: hide this More Tools fallback item and disable its acquisition "
                        + "recipe after restart.",
                    "External provider items using the same common tag are not affected."
                )
                .translation("blockforgedmoretools.configuration.builtin_materials.disable_materials."
                    + toggle.translationSuffix())
                .gameRestart()
                .defineEnum(List.of(toggle.itemRegistryId()), MaterialState.ENABLE);
            // Stored under the material id, so lookups by material id hit directly. Lookups by
            // item id go through normalize first.
            STATE_BY_MATERIAL.put(toggle.materialId(), value);
        }

        builder.pop();
        builder.pop();
        // SPEC is built only after every entry is defined. The fields above are assigned here once
        // and never change afterwards.
        SPEC = builder.build();
    }

    /**
     * The master switch is checked first, then the per-material entry. An id with no entry counts
     * as enabled. Example: " Blockforgedmoretools:Steel_Ingot " is trimmed and lowercased, maps to
     * "steel", and returns that entry's value. Null normalizes to an id with no entry, so it
     * returns true while the master switch is ON.
     */
    public static boolean isEnabled(String materialId) {
        if (ENABLED.get() != OnOff.ON) {
            return false;
        }

        String normalized = normalize(materialId);
        ModConfigSpec.EnumValue<MaterialState> state = STATE_BY_MATERIAL.get(normalized);
        return state == null || state.get() == MaterialState.ENABLE;
    }

    public static boolean areBuiltinMaterialsEnabled() {
        return ENABLED.get() == OnOff.ON;
    }

    /**
     * Reports only entries set to DISABLE and ignores the master switch. With the master OFF and
     * every entry on ENABLE, the list is empty.
     */
    public static List<String> disabledMaterialIds() {
        return STATE_BY_MATERIAL.entrySet().stream()
            .filter(entry -> entry.getValue().get() == MaterialState.DISABLE)
            .map(Map.Entry::getKey)
            .toList();
    }

    /**
     * Returns the TOML keys in declaration order, e.g. "blockforgedmoretools:steel_ingot" for
     * steel.
     */
    public static List<String> configuredItemRegistryIds() {
        return MATERIAL_TOGGLES.stream().map(MaterialToggle::itemRegistryId).toList();
    }

    private static MaterialToggle toggle(
        String materialId,
        String itemRegistryId,
        String translationSuffix
    ) {
        return new MaterialToggle(materialId, itemRegistryId, translationSuffix);
    }

    /**
     * Trims and lowercases with Locale.ROOT, then maps a known item registry id to its material
     * id. Anything else comes back only lowercased, so "STEEL" becomes "steel".
     */
    private static String normalize(String materialId) {
        if (materialId == null) {
            return "";
        }

        String normalized = materialId.trim().toLowerCase(Locale.ROOT);
        for (MaterialToggle toggle : MATERIAL_TOGGLES) {
            if (toggle.itemRegistryId().equals(normalized)) {
                return toggle.materialId();
            }
        }
        return normalized;
    }

    private record MaterialToggle(
        String materialId,
        String itemRegistryId,
        String translationSuffix
    ) {
    }

    /**
     * Values of the master switch. Each value carries the translation key used to show its name.
     */
    public enum OnOff implements TranslatableEnum {
        ON("blockforgedmoretools.configuration.value.on"),
        OFF("blockforgedmoretools.configuration.value.off");

        private final String translationKey;

        OnOff(String translationKey) {
            this.translationKey = translationKey;
        }

        @Override
        public Component getTranslatedName() {
            return Component.translatable(translationKey);
        }
    }

    /**
     * Values of each per-material entry. The shown name is styled green and bold for ENABLE and
     * red and bold for DISABLE.
     */
    public enum MaterialState implements TranslatableEnum {
        ENABLE("blockforgedmoretools.configuration.value.enable"),
        DISABLE("blockforgedmoretools.configuration.value.disable");

        private final String translationKey;

        MaterialState(String translationKey) {
            this.translationKey = translationKey;
        }

        @Override
        public Component getTranslatedName() {
            return switch (this) {
                case ENABLE -> Component.translatable(translationKey)
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD);
                case DISABLE -> Component.translatable(translationKey)
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
            };
        }
    }
}
