// Stand-in for the parent mod's BlockforgedArmorItem: an armor piece that knows its material id.
package com.galbemex.blockforged.armor;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorType;

public class BlockforgedArmorItem extends Item {
    private final String materialId;

    public BlockforgedArmorItem(String materialId, ArmorType armorType, ModArmorMaterials.ArmorDefinition definition, Properties properties) {
        super(properties);
        this.materialId = materialId;
    }

    public String materialId() {
        return materialId;
    }
}
