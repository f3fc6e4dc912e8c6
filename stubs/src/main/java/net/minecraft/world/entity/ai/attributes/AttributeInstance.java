// Stand-in for Minecraft's AttributeInstance: a base value and modifiers that really change getValue().
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.defaultValue();
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public boolean hasModifier(Identifier id) {
        return modifiers.containsKey(id);
    }

    public AttributeModifier getModifier(Identifier id) {
        return modifiers.get(id);
    }

    public void removeModifier(Identifier id) {
        modifiers.remove(id);
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    /** Additions first, then multiples of that sum, then each total multiplier in turn. */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
                value += modifier.amount();
            }
        }
        double result = value;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                result += value * modifier.amount();
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                result *= 1.0D + modifier.amount();
            }
        }
        // Unclamped here; the game's ranged attributes clamp the result, such as max health to at
        // least 1.
        return result;
    }
}
