// Stand-in for the parent mod's ModArmorMaterials: the armor definition type the mod builds.
package com.galbemex.blockforged.armor;

import java.util.Map;

import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;

public final class ModArmorMaterials {
    private ModArmorMaterials() {
    }

    public record ArmorDefinition(
        ArmorMaterial material,
        Map<ArmorType, Integer> defense,
        int enchantability,
        float toughness,
        float knockbackResistance
    ) {
    }
}
