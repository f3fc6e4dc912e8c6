// Stand-in for Minecraft's DataComponents: the stack data kinds the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    /** Only its presence is read (it marks shields), so the stand-in stores a plain flag. */
    public static final DataComponentType<Boolean> BLOCKS_ATTACKS = new DataComponentType<>("blocks_attacks");

    private DataComponents() {
    }
}
