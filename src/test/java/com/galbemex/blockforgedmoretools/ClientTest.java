/*
 * Tests the armor-cooldown HUD and the mod's configuration screen. The HUD tests put armor pieces
 * on cooldown for a TestWorld player, make it the client player, and post a
 * RenderGuiLayerEvent.Post for one layer into a 427 by 240 GuiGraphicsExtractor. The recorded
 * draws are then compared: each cooling piece gets a 16 by 16 icon blit and a dark fill whose
 * height shows the share of cooldown left. The config tests open the configuration screen and
 * check the tooltip text, the style of each tooltip part, and the colored value of the material
 * entries. After each test the client player is cleared and the HUD unhidden.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig.MaterialState;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Draw;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.ConfigurationScreen.ConfigurationSectionScreen.Element;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * Key prefix in the screen's element map for the per-material entries.
     */
    private static final String MATERIALS = "builtin_materials/disable_materials";
    /** Bold title, blank line, bold green label, text, bold red label, text, gray note. */
    private static final List<Style> LAYOUT = List.of(new Style(null, true), Style.EMPTY, new Style(ChatFormatting.GREEN, true),
        Style.EMPTY, Style.EMPTY, new Style(ChatFormatting.RED, true), Style.EMPTY, Style.EMPTY, new Style(ChatFormatting.GRAY, false));

    private final TestWorld world = new TestWorld();
    private final ServerPlayer player = world.player(0, 64, 0);

    @AfterEach
    void reset() {
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().gui.hud.setHidden(false);
    }

    /** Sets the piece's cooldown, as a trait does when it fires. */
    private ItemStack cooling(EquipmentSlot slot, String item, int ticks) {
        ItemStack stack = TestWorld.stack(item);
        player.setItemSlot(slot, stack);
        player.getCooldowns().addCooldown(stack, ticks);
        return stack;
    }

    private static List<Draw> render(Identifier layer) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, graphics));
        // The tests compare exactly the draws recorded by this graphics object.
        return graphics.draws();
    }

    private static Draw icon(String name, int x) {
        // Icons sit on row y 207, untinted, with their texture at
        // textures/gui/cooldown/<name>.png.
        return new Draw("blit", Identifier.fromNamespaceAndPath(BlockforgedMoreTools.MOD_ID, "textures/gui/cooldown/" + name + ".png"),
            x, 207, 16, 16, 0xFFFFFFFF);
    }

    private static Draw overlay(int x, int height) {
        // The fill is anchored to the icon's bottom edge: a height of 15 starts at y 208 and
        // covers rows 208 to 222.
        return new Draw("fill", null, x, 207 + 16 - height, 16, height, 0xA0111111);
    }

    private static void assertIconsOnClasspath(List<Draw> draws) {
        // Each texture drawn must exist as a resource under /assets/<namespace>/<path>.
        draws.stream().filter(d -> d.texture() != null).forEach(d -> assertNotNull(
            ClientTest.class.getResource("/assets/" + d.texture().getNamespace() + "/" + d.texture().getPath()), d.texture().toString()));
    }

    @Test
    void hudDrawsOneIconPerCoolingArmorRightOfTheFoodBar() {
        cooling(EquipmentSlot.CHEST, "tenumbrum_chestplate", 100);
        cooling(EquipmentSlot.HEAD, "steel_helmet", 40);
        world.tick(10);
        Minecraft.getInstance().player = player;
        List<Draw> draws = render(VanillaGuiLayers.FOOD_LEVEL);
        // Each of the two pieces takes seven draws, with its icon and overlay second and third,
        // hence the sublists from index 1 and from index 8.
        assertEquals(14, draws.size());
        // Food bar ends at 427 / 2 + 10 + 81 = 304; row y is 240 - 39 + 6. 90% left is 15 rows, 75% is 12.
        assertEquals(List.of(icon("tenumbrum_shadow_veil", 305), overlay(305, 15)), draws.subList(1, 3));
        // The next icon sits 17 pixels to the right.
        assertEquals(List.of(icon("steel_interlocking_plates", 322), overlay(322, 12)), draws.subList(8, 10));
        assertIconsOnClasspath(draws);
    }

    @Test
    void hudDrawsNothingWithoutACoolingPieceOrOutsideTheFoodLayer() {
        cooling(EquipmentSlot.CHEST, "tenumbrum_chestplate", 20);
        // Nothing is drawn without a client player, on a layer other than the food bar, while the
        // HUD is hidden, or once the cooldown has run out.
        assertEquals(List.of(), render(VanillaGuiLayers.FOOD_LEVEL));
        Minecraft.getInstance().player = player;
        assertEquals(List.of(), render(VanillaGuiLayers.HOTBAR));
        Minecraft.getInstance().gui.hud.setHidden(true);
        assertEquals(List.of(), render(VanillaGuiLayers.FOOD_LEVEL));
        Minecraft.getInstance().gui.hud.setHidden(false);
        world.tick(20);
        assertEquals(List.of(), render(VanillaGuiLayers.FOOD_LEVEL));
    }

    @Test
    void hudShowsAMaterialOnceWithTheChestPercentAndGenericIconForOthers() {
        // The leggings and chestplate share a material, so one icon is drawn using the
        // chestplate's 90%. The tin boots get the generic icon, with 10 of 20 ticks left, which is
        // 8 rows.
        cooling(EquipmentSlot.LEGS, "tenumbrum_leggings", 40);
        cooling(EquipmentSlot.CHEST, "tenumbrum_chestplate", 100);
        cooling(EquipmentSlot.FEET, "tin_boots", 20);
        world.tick(10);
        Minecraft.getInstance().player = player;
        List<Draw> draws = render(VanillaGuiLayers.FOOD_LEVEL);
        assertEquals(14, draws.size());
        assertEquals(List.of(icon("tenumbrum_shadow_veil", 305), overlay(305, 15)), draws.subList(1, 3));
        assertEquals(List.of(icon("generic_trait_cooldown", 322), overlay(322, 8)), draws.subList(8, 10));
        assertIconsOnClasspath(draws);
    }

    private static Map<String, Element> screen() {
        ModContainer container = StandInLoader.load();
        // Builds the screen from the container's config screen factory with a null parent and
        // returns its elements, keyed by config path.
        return ((ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class).get()
            .createScreen(container, null)).elements();
    }

    private static void assertLayout(Element element, String text) {
        // Checks the whole tooltip text, that each tooltip part has the matching LAYOUT style, and
        // that the entry's name is not bold.
        Component tooltip = element.tooltip();
        assertEquals(text, tooltip.getString());
        assertEquals(LAYOUT, tooltip.getSiblings().stream().map(Component::getStyle).toList());
        assertFalse(element.name().getStyle().bold());
    }

    @Test
    void configScreenRestylesTheThreeKindsOfEntry() {
        Map<String, Element> elements = screen();
        // The three kinds of entry are the master switch, the disable_materials section and each
        // material in it.
        assertLayout(elements.get("builtin_materials/enabled"), "Built-in Materials Enabled\n\n"
            + "On: Enables all built-in fallback materials.\nOff: Disables all fallback materials and their recipes.\n"
            + "Changes need a full game restart.");
        assertLayout(elements.get(MATERIALS), "Disable Materials\n\nEnable: Every material starts enabled.\n"
            + "Disable: Turns off one fallback item and its recipe.\nProvider mod items with the same tag still work.");
        assertLayout(elements.get(MATERIALS + "/blockforgedmoretools:steel_ingot"), "Steel Ingot\n\n"
            + "Enable: Keeps this fallback material available.\nDisable: Hides this fallback item and its recipe after restart.\n"
            + "Provider mod items with the same tag still work.");
        List<String> perMaterial = elements.keySet().stream().filter(key -> key.startsWith(MATERIALS + "/")).toList();
        // There is one entry for each of the 16 configured fallback items.
        assertEquals(16, perMaterial.size());
        for (String key : perMaterial) {
            Component tooltip = elements.get(key).tooltip();
            // Each material tooltip's third part uses the enable_label key, and no untranslated
            // key shows up in the final text.
            assertEquals("blockforgedmoretools.configuration.material_tooltip.enable_label", tooltip.getSiblings().get(2).getKey());
            assertFalse(tooltip.getString().contains("blockforgedmoretools."), key);
        }
        // The builtin_materials section's own tooltip is only checked as plain text.
        assertEquals("Controls Blockforged More Tools-owned fallback material items.\n"
            + "Provider mods are never auto-detected to disable these items.\nChanges require a full game restart.",
            elements.get("builtin_materials").tooltip().getString());
    }

    @Test
    @SuppressWarnings("unchecked")
    void materialValuesShowAsBoldGreenEnableAndBoldRedDisable() {
        Element steel = screen().get(MATERIALS + "/blockforgedmoretools:steel_ingot");
        Component shown = (Component) steel.widget();
        // A material value shows as a Component: ENABLE in bold green.
        assertEquals("ENABLE", shown.getString());
        assertEquals(new Style(ChatFormatting.GREEN, true), shown.getStyle());
        ModConfigSpec.EnumValue<MaterialState> value = (ModConfigSpec.EnumValue<MaterialState>) steel.option();
        value.set(MaterialState.DISABLE);
        try {
            // The new screen is built after the change, so it shows DISABLE in bold red.
            shown = (Component) screen().get(MATERIALS + "/blockforgedmoretools:steel_ingot").widget();
            assertEquals("DISABLE", shown.getString());
            assertEquals(new Style(ChatFormatting.RED, true), shown.getStyle());
        } finally {
            value.set(null);
        }
        assertTrue(steel.undoable());
    }
}
