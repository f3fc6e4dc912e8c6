// Stand-in for Minecraft's Item: an item kind and the properties it was built with.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /** Records what the mod sets: durability, tool and armor stats, fire resistance, default components. */
    public static class Properties {
        public int durability;
        public float attackDamage;
        public float attackSpeed;
        public ArmorType armorType;
        public int armorDefense;
        public boolean fireResistant;
        public final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material, attackDamage, attackSpeed);
        }

        /** The attack damage modifier is the given baseline plus the material's bonus, as the game does. */
        Properties tool(ToolMaterial material, float attackDamage, float attackSpeed) {
            this.durability = material.durability();
            this.attackDamage = attackDamage + material.attackDamageBonus();
            this.attackSpeed = attackSpeed;
            return this;
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            this.durability = type.getDurability(material.durability());
            this.armorType = type;
            this.armorDefense = material.defense().getOrDefault(type, 0);
            return this;
        }

        public Properties durability(int durability) {
            // Only stores the number here; Minecraft's version also sets the damage and max-damage
            // components and limits the stack size to one.
            this.durability = durability;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
