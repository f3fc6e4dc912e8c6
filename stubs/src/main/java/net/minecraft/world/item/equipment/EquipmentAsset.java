// Stand-in for Minecraft's EquipmentAsset: only used as the type of an asset key.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
