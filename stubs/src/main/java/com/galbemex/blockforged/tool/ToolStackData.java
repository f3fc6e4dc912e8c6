// Stand-in for the parent mod's ToolStackData: marks a tool item so each of its stacks carries its tier and material id.
package com.galbemex.blockforged.tool;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ToolStackData {
    public static final DataComponentType<ToolMark> TOOL_MARK = new DataComponentType<>("blockforged:tool_mark");

    private ToolStackData() {
    }

    public static Item.Properties markTool(Item.Properties properties, MiningTier tier, String materialId) {
        return properties.component(TOOL_MARK, new ToolMark(tier, materialId));
    }

    /** A marked stack counts as a usable tool until it is broken. */
    public static boolean isUsableTool(ItemStack stack) {
        return stack.has(TOOL_MARK) && !stack.isBroken();
    }

    /** Empty for an unmarked stack, so it matches no material. */
    public static String getMaterialId(ItemStack stack) {
        ToolMark mark = stack.getOrDefault(TOOL_MARK, null);
        return mark == null ? "" : mark.materialId();
    }

    public static MiningTier getMiningTier(ItemStack stack) {
        ToolMark mark = stack.getOrDefault(TOOL_MARK, null);
        return mark == null ? null : mark.tier();
    }

    public record ToolMark(MiningTier tier, String materialId) {
    }
}
