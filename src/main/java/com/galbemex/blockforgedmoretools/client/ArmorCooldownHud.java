/*
 * Draws a small icon for each armor material whose equipped piece is on cooldown, just right of
 * the food bar on the HUD. Whenever the food-level layer finishes rendering, it gathers cooling
 * Blockforged armor from the four armor slots, keeping at most one icon per material. It lays the
 * icons out in rows that grow upward and paints each one with an overlay showing how much cooldown
 * is left. Textures come from a material-to-icon map, with a generic icon for materials the map
 * does not list.
 */
package com.galbemex.blockforgedmoretools.client;

import com.galbemex.blockforged.armor.BlockforgedArmorItem;
import com.galbemex.blockforgedmoretools.BlockforgedMoreTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public final class ArmorCooldownHud {
    private static final int ICON_SIZE = 16;
    private static final int ICON_SPACING = 1;
    private static final int HUD_MARGIN = 1;
    private static final int ROW_SPACING = 1;
    /**
     * Assumed pixel width of the vanilla food bar, used to find where the icon strip starts.
     */
    private static final int FOOD_BAR_WIDTH = 81;
    /**
     * Material ids map to texture paths under textures/gui/cooldown. Any material not listed here
     * uses the fallback icon.
     */
    private static final Map<String, Identifier> COOLDOWN_ICONS = Map.ofEntries(
            Map.entry("aquamarine", icon("aquamarine_airlock")),
            Map.entry("bloodstone", icon("bloodstone_harvest")),
            Map.entry("electrum", icon("electrum_storm")),
            Map.entry("energized_alloy", icon("energized_alloy_overload")),
            Map.entry("netherite_alloy", icon("netherite_alloy_reforge")),
            Map.entry("redstone_alloy", icon("redstone_alloy_failsafe")),
            Map.entry("ruby", icon("ruby_riposte")),
            Map.entry("rubidium", icon("rubidium_reactive_shell")),
            Map.entry("starshard", icon("starshard_impact")),
            Map.entry("steel", icon("steel_interlocking_plates")),
            Map.entry("tenumbrum", icon("tenumbrum_shadow_veil"))
    );
    private static final Identifier FALLBACK_ICON = icon("generic_trait_cooldown");

    private ArmorCooldownHud() {
    }

    /**
     * Runs after every GUI layer, so the layer name check limits drawing to once per frame, right
     * after the food bar.
     */
    public static void onRenderFood(RenderGuiLayerEvent.Post event) {
        if (!VanillaGuiLayers.FOOD_LEVEL.equals(event.getName())) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn without a local player or while the HUD is hidden.
        if (minecraft.player == null || minecraft.gui.hud.isHidden()) {
            return;
        }

        List<CooldownIcon> cooling = collectActiveCooldowns(minecraft);
        if (cooling.isEmpty()) {
            return;
        }

        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        // For a 427-pixel-wide GUI, foodLeft = 213 + 10 = 223, foodRight = 304 and startX = 305.
        // The rightEdge is 426, so availableWidth = 122 and iconsPerRow = 123 / 17 = 7.
        int foodLeft = graphics.guiWidth() / 2 + 10;
        int foodRight = foodLeft + FOOD_BAR_WIDTH;
        // The base row sits on the right-hand HUD stack height, and each additional row is drawn
        // 17 pixels higher.
        int y = graphics.guiHeight() - minecraft.gui.hud.rightHeight + 6;
        int startX = foodRight + HUD_MARGIN;
        int rightEdge = graphics.guiWidth() - HUD_MARGIN;
        int availableWidth = Math.max(ICON_SIZE, rightEdge - startX + 1);
        int iconsPerRow = Math.max(1, (availableWidth + ICON_SPACING) / (ICON_SIZE + ICON_SPACING));
        // Icons fill rightwards from the food bar and stack upwards once a row is full
        for (int index = 0; index < cooling.size(); index++) {
            int column = index % iconsPerRow;
            int row = index / iconsPerRow;
            int x = startX + column * (ICON_SIZE + ICON_SPACING);
            int rowY = y - row * (ICON_SIZE + ROW_SPACING);
            // On narrow screens where startX lies past the right edge, availableWidth drops to its
            // 16-pixel floor, giving one icon per row. The icon is then pinned to guiWidth - 17 so
            // it stays fully on screen.
            x = Math.min(x, graphics.guiWidth() - ICON_SIZE - HUD_MARGIN);
            drawCooldownIcon(graphics, x, rowY, cooling.get(index).percent(), cooling.get(index).texture());
        }
    }

    private static List<CooldownIcon> collectActiveCooldowns(Minecraft minecraft) {
        Map<String, CooldownIcon> activeByMaterial = new LinkedHashMap<>();
        // Slots are scanned chest first, so when several pieces share a material, the chest
        // piece's cooldown is the one shown.
        for (EquipmentSlot slot : List.of(EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack equipped = minecraft.player.getItemBySlot(slot);
            if (!(equipped.getItem() instanceof BlockforgedArmorItem armor)) {
                continue;
            }

            // Partial tick 0 gives the cooldown fraction left at the current tick; zero means the
            // piece is not cooling down and is skipped.
            float percent = minecraft.player.getCooldowns().getCooldownPercent(equipped, 0.0f);
            if (percent <= 0.0f) {
                continue;
            }

            // putIfAbsent keeps only the first cooling piece of each material, so one material
            // never produces two icons.
            activeByMaterial.putIfAbsent(armor.materialId(), new CooldownIcon(percent, COOLDOWN_ICONS.getOrDefault(armor.materialId(), FALLBACK_ICON)));
        }
        return new ArrayList<>(activeByMaterial.values());
    }

    private static void drawCooldownIcon(GuiGraphicsExtractor graphics, int x, int y, float percent, Identifier texture) {
        // Translucent dark backing keeps the icon readable over the world.
        int background = 0xB0101010;
        graphics.fill(x, y, x + ICON_SIZE, y + ICON_SIZE, background);
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0f, 0.0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        if (percent > 0.0f) {
            // The shaded band rises from the bottom with the remaining fraction. For example, 0.4
            // gives ceil(6.4) = 7 shaded pixels, and the band shrinks as the cooldown runs out.
            int overlayHeight = Mth.ceil(ICON_SIZE * Mth.clamp(percent, 0.0f, 1.0f));
            int overlayBottom = y + ICON_SIZE;
            int overlayTop = overlayBottom - overlayHeight;
            graphics.fill(x, overlayTop, x + ICON_SIZE, overlayBottom, 0xA0111111);
        }
        int borderColor = 0x70FFFFFF;
        // Light top and left edges with dark bottom and right edges give the slot a bevelled
        // frame.
        graphics.fill(x, y, x + ICON_SIZE, y + 1, borderColor);
        graphics.fill(x, y, x + 1, y + ICON_SIZE, borderColor);
        graphics.fill(x, y + ICON_SIZE - 1, x + ICON_SIZE, y + ICON_SIZE, 0xA0000000);
        graphics.fill(x + ICON_SIZE - 1, y, x + ICON_SIZE, y + ICON_SIZE, 0xA0000000);
    }

    private static Identifier icon(String path) {
        return Identifier.fromNamespaceAndPath(BlockforgedMoreTools.MOD_ID, "textures/gui/cooldown/" + path + ".png");
    }

    private record CooldownIcon(float percent, Identifier texture) {
    }
}
