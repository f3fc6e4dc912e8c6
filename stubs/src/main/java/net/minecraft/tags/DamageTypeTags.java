// Stand-in for Minecraft's DamageTypeTags: the damage kinds the mod's armor reduces.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile");
    public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion");
    public static final TagKey<DamageType> IS_FALL = create("is_fall");

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> create(String path) {
        return TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(path));
    }
}
