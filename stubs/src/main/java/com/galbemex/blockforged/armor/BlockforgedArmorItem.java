// Stand-in for the parent mod's BlockforgedArmorItem: an armor piece that knows its material id.
package com.galbemex.blockforged.armor;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorType;

public class BlockforgedArmorItem extends Item {
    private final String materialId;
    private final ArmorType armorType;
    private final ModArmorMaterials.ArmorDefinition definition;

    public BlockforgedArmorItem(String materialId, ArmorType armorType, ModArmorMaterials.ArmorDefinition definition, Properties properties) {
        super(properties);
        this.materialId = materialId;
        this.armorType = armorType;
        this.definition = definition;
    }

    public String materialId() {
        return materialId;
    }

    public ArmorType armorType() {
        return armorType;
    }

    public ModArmorMaterials.ArmorDefinition definition() {
        return definition;
    }
}
