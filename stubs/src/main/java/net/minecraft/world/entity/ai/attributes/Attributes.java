// Stand-in for Minecraft's Attributes: the stats the mod and the host read.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = attribute("max_health", 20.0D);
    public static final Holder<Attribute> ARMOR = attribute("armor", 0.0D);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = attribute("armor_toughness", 0.0D);
    public static final Holder<Attribute> ATTACK_DAMAGE = attribute("attack_damage", 1.0D);
    public static final Holder<Attribute> ATTACK_SPEED = attribute("attack_speed", 4.0D);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = attribute("knockback_resistance", 0.0D);

    private Attributes() {
    }

    private static Holder<Attribute> attribute(String name, double defaultValue) {
        // Direct holders, not registered ones as in the game, so these attributes carry no
        // registry key.
        return Holder.direct(new Attribute(name, defaultValue));
    }
}
