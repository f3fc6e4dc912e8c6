// Stand-in for the parent mod's ArmorTraitHandler: counts the unbroken armor pieces of a material a player wears.
package com.galbemex.blockforged.event;

import com.galbemex.blockforged.armor.BlockforgedArmorItem;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ArmorTraitHandler {
    private static final List<EquipmentSlot> ARMOR_SLOTS = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    private ArmorTraitHandler() {
    }

    public static int countPieces(Player player, String materialId) {
        int pieces = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!stack.isBroken() && stack.getItem() instanceof BlockforgedArmorItem armor && materialId.equals(armor.materialId())) {
                pieces++;
            }
        }
        return pieces;
    }

    public static boolean hasFullSet(Player player, String materialId) {
        return countPieces(player, materialId) == ARMOR_SLOTS.size();
    }
}
