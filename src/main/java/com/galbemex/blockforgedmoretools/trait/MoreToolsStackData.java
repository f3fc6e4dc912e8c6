/*
 * Stores per-stack mode flags for two alloy traits as booleans inside the item's custom data
 * component. Readers copy the stored tag and fall back to a default when a key is absent, while
 * writers change the stack through CustomData.update. The redstone alloy methods work in sequence:
 * consumeRedstoneAlloyPowerMode advances the alternation and records its result, which
 * wasLastRedstoneAlloyHitPower later reads back.
 */
package com.galbemex.blockforgedmoretools.trait;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class MoreToolsStackData {
    private static final String KEY_REDSTONE_ALLOY_NEXT_POWER = "bfmt_redstone_alloy_next_power";
    private static final String KEY_REDSTONE_ALLOY_LAST_POWER = "bfmt_redstone_alloy_last_power";
    private static final String KEY_ENERGIZED_ALLOY_OVERCLOCK = "bfmt_energized_alloy_overclock";

    private MoreToolsStackData() {
    }

    /**
     * The alternation starts from power: with no stored key the first call returns true, then
     * false, then true again. The returned value is also saved as the last mode, and its negation
     * is stored as the next one.
     */
    public static boolean consumeRedstoneAlloyPowerMode(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean power = tag.getBooleanOr(KEY_REDSTONE_ALLOY_NEXT_POWER, true);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> {
            data.putBoolean(KEY_REDSTONE_ALLOY_LAST_POWER, power);
            data.putBoolean(KEY_REDSTONE_ALLOY_NEXT_POWER, !power);
        });
        return power;
    }

    public static boolean toggleEnergizedAlloyOverclock(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean next = !tag.getBooleanOr(KEY_ENERGIZED_ALLOY_OVERCLOCK, false);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> data.putBoolean(KEY_ENERGIZED_ALLOY_OVERCLOCK, next));
        return next;
    }

    public static boolean isEnergizedAlloyOverclocked(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getBooleanOr(KEY_ENERGIZED_ALLOY_OVERCLOCK, false);
    }

    public static boolean wasLastRedstoneAlloyHitPower(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag()
                .getBooleanOr(KEY_REDSTONE_ALLOY_LAST_POWER, true);
    }
}
