/*
 * Client-only entry point that adds the armor cooldown HUD listener and replaces the default
 * config screen with one whose entries can get custom tooltips. The screen factory passes each
 * entry through styleConfigEntry, which matches on the entry's section path and key and then
 * rebuilds the element with one of three tooltip builders. Each tooltip is a title followed by a
 * green "on" line, a red "off" line and a gray footnote, and all text except the title comes from
 * translation keys. Entries that match no rule pass through unchanged.
 */
package com.galbemex.blockforgedmoretools;

import com.galbemex.blockforgedmoretools.client.ArmorCooldownHud;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = BlockforgedMoreTools.MOD_ID, dist = Dist.CLIENT)
public final class BlockforgedMoreToolsClient {
    /**
     * Config path segment naming the built-in materials section; it must equal the key used in the
     * config spec for the matching rules to fire.
     */
    private static final String BUILTIN_MATERIALS_SECTION = "builtin_materials";
    /**
     * Segment naming the nested per-material disable list; it is matched both as a path element
     * and as an entry key.
     */
    private static final String DISABLE_MATERIALS_SECTION = "disable_materials";
    /**
     * Key of the master toggle inside the built-in materials section.
     */
    private static final String ENABLED_KEY = "enabled";

    public BlockforgedMoreToolsClient(IEventBus modEventBus, ModContainer modContainer) {
        NeoForge.EVENT_BUS.addListener(ArmorCooldownHud::onRenderFood);
        // Registers a factory so the mod list's config button opens a ConfigurationScreen, and
        // each entry the screen builds passes through the filter below.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (container, parent) -> new ConfigurationScreen(container, parent, BlockforgedMoreToolsClient::styleConfigEntry));
    }

    /**
     * The rules are checked in order and the first match wins. Any entry whose section path
     * contains disable_materials gets the per-material tooltip. The "enabled" entry directly in
     * builtin_materials gets the master tooltip, and the disable_materials entry itself, whose
     * path holds only its parent section, gets the section tooltip.
     */
    private static ConfigurationScreen.ConfigurationSectionScreen.Element styleConfigEntry(
            ConfigurationScreen.ConfigurationSectionScreen.Context context,
            String key,
            ConfigurationScreen.ConfigurationSectionScreen.Element original) {
        // Elements without a name have nothing to title a tooltip with, so they are returned as
        // given.
        if (original == null || original.name() == null) {
            return original;
        }
        if (context.keylist().contains(DISABLE_MATERIALS_SECTION)) {
            // The name is copied before it is bolded, so the element keeps its original unstyled
            // name.
            return replaceTooltip(original, buildPerMaterialTooltip(original.name().copy()));
        }
        if (context.keylist().contains(BUILTIN_MATERIALS_SECTION) && ENABLED_KEY.equals(key)) {
            return replaceTooltip(original, buildMasterToggleTooltip(original.name().copy()));
        }
        if (context.keylist().contains(BUILTIN_MATERIALS_SECTION) && DISABLE_MATERIALS_SECTION.equals(key)) {
            return replaceTooltip(original, buildDisableSectionTooltip(original.name().copy()));
        }
        return original;
    }

    /**
     * Builds a new element because only the tooltip changes; the name, widget, option and undo
     * behaviour are carried over unchanged.
     */
    private static ConfigurationScreen.ConfigurationSectionScreen.Element replaceTooltip(
            ConfigurationScreen.ConfigurationSectionScreen.Element original,
            MutableComponent tooltip) {
        return new ConfigurationScreen.ConfigurationSectionScreen.Element(
                original.name(),
                tooltip,
                original.widget(),
                original.option(),
                original.undoable());
    }

    /**
     * Layout is the bold title, a blank line, the green bold enable label with its text, a
     * newline, the red bold disable label with its text, a newline and a gray note on external
     * materials.
     */
    private static MutableComponent buildPerMaterialTooltip(MutableComponent title) {
        return Component.empty()
                .append(title.withStyle(ChatFormatting.BOLD))
                .append(Component.literal("\n\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.material_tooltip.enable_label")
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
                .append(Component.translatable("blockforgedmoretools.configuration.material_tooltip.enable_text"))
                .append(Component.literal("\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.material_tooltip.disable_label")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                .append(Component.translatable("blockforgedmoretools.configuration.material_tooltip.disable_text"))
                .append(Component.literal("\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.material_tooltip.external")
                        .withStyle(ChatFormatting.GRAY));
    }

    /**
     * Same layout as the per-material tooltip, using the master toggle's on/off keys and a gray
     * restart note as the last line.
     */
    private static MutableComponent buildMasterToggleTooltip(MutableComponent title) {
        return Component.empty()
                .append(title.withStyle(ChatFormatting.BOLD))
                .append(Component.literal("\n\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.master_tooltip.on_label")
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
                .append(Component.translatable("blockforgedmoretools.configuration.master_tooltip.on_text"))
                .append(Component.literal("\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.master_tooltip.off_label")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                .append(Component.translatable("blockforgedmoretools.configuration.master_tooltip.off_text"))
                .append(Component.literal("\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.master_tooltip.restart")
                        .withStyle(ChatFormatting.GRAY));
    }

    /**
     * Same layout again, using the disable-section keys and ending with a gray note on external
     * materials.
     */
    private static MutableComponent buildDisableSectionTooltip(MutableComponent title) {
        return Component.empty()
                .append(title.withStyle(ChatFormatting.BOLD))
                .append(Component.literal("\n\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.disable_section_tooltip.enable_label")
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD))
                .append(Component.translatable("blockforgedmoretools.configuration.disable_section_tooltip.enable_text"))
                .append(Component.literal("\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.disable_section_tooltip.disable_label")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                .append(Component.translatable("blockforgedmoretools.configuration.disable_section_tooltip.disable_text"))
                .append(Component.literal("\n"))
                .append(Component.translatable("blockforgedmoretools.configuration.disable_section_tooltip.external")
                        .withStyle(ChatFormatting.GRAY));
    }
}
