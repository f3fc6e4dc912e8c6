/*
 * Harmful effect that deals periodic poison damage, scaled by amplifier and capped so health never
 * drops below 1. Each amplifier level halves the interval between hits.
 */
package com.galbemex.blockforgedmoretools.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForgeMod;

public final class RadiationPoisoningEffect extends MobEffect {
    private static final int DAMAGE_INTERVAL = 25;

    public RadiationPoisoningEffect() {
        super(MobEffectCategory.HARMFUL, 0x78C92D);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // Never takes health below 1, so this effect alone cannot kill.
        if (entity.getHealth() > 1.0F) {
            Registry<DamageType> damageTypes = entity.damageSources().damageTypes;
            // Uses NeoForge's poison damage type when the registry has it, and otherwise falls
            // back to magic.
            Holder.Reference<DamageType> poison = damageTypes
                .get(NeoForgeMod.POISON_DAMAGE)
                .orElse(damageTypes.getOrThrow(DamageTypes.MAGIC));
            // Example: at health 2.0 and amplifier 2, the damage is min(2.0, 1.0) = 1.0, which
            // leaves exactly 1 health.
            entity.hurtServer(level, new DamageSource(poison), Math.min(1.0F + amplifier * 0.5F, entity.getHealth() - 1.0F));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        // Each amplifier level halves the 25-tick interval by right shift. Amplifier 0 gives 25
        // ticks, 1 gives 12, 2 gives 6, 3 gives 3 and 4 gives 1. At 5 and above the interval
        // becomes 0, so the effect fires every tick.
        int interval = DAMAGE_INTERVAL >> amplifier;
        return interval > 0 ? tickCount % interval == 0 : true;
    }
}
