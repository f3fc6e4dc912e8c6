// Stand-in for Minecraft's DamageSources: a level's damage type registry and ready-made sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;

public class DamageSources {
    public final Registry<DamageType> damageTypes;

    public DamageSources(Registry<DamageType> damageTypes) {
        DamageTypes.bootstrap();
        this.damageTypes = damageTypes;
    }

    public DamageSource lightningBolt() {
        return new DamageSource(damageTypes.getOrThrow(DamageTypes.LIGHTNING_BOLT));
    }
}
