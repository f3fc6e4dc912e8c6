/*
 * Harmful effect that hurts an entity as it moves. Each 2 blocks of tracked travel deals 1 + 0.5 ×
 * amplifier generic damage, up to 4 hits per bleed window. Progress per entity lives in a static
 * map keyed by UUID. reset opens a window, clear and pruneExpired remove entries, and
 * applyEffectTick advances the state every tick.
 */
package com.galbemex.blockforgedmoretools.effect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class HemorrhageEffect extends MobEffect {
    private static final double DISTANCE_PER_TRIGGER = 2.0D;
    private static final int MAX_TRIGGERS = 4;
    /**
     * A move longer than this within one tick counts as zero, so teleports add no distance.
     */
    private static final double TELEPORT_CUTOFF = 4.0D;
    private static final Map<UUID, BleedState> STATES = new HashMap<>();

    public HemorrhageEffect() {
        super(MobEffectCategory.HARMFUL, 0xA71922);
    }

    /**
     * Opens a fresh window at the current position with zero distance and no hits. The duration is
     * clamped to at least 1 tick, and expired entries are pruned first so the map does not keep
     * stale entities.
     */
    public static void reset(LivingEntity entity, int durationTicks) {
        long now = entity.level().getGameTime();
        pruneExpired(now);
        STATES.put(entity.getUUID(), new BleedState(entity.position(), 0.0D, 0, now + Math.max(1, durationTicks)));
    }

    public static void clear(LivingEntity entity) {
        STATES.remove(entity.getUUID());
    }

    public static void pruneExpired(long gameTime) {
        STATES.entrySet().removeIf(entry -> gameTime >= entry.getValue().expiresAt());
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        long now = level.getGameTime();
        BleedState state = STATES.get(entity.getUUID());
        if (state == null) {
            // With no stored state, a 20-tick window starts here at the current position. This
            // tick then adds zero distance.
            state = new BleedState(entity.position(), 0.0D, 0, now + 20L);
        } else if (now >= state.expiresAt()) {
            STATES.remove(entity.getUUID());
            return true;
        }

        Vec3 current = entity.position();
        double delta = current.distanceTo(state.lastPosition());
        if (delta > TELEPORT_CUTOFF) {
            delta = 0.0D;
        }

        double accumulated = state.accumulatedDistance() + delta;
        int triggers = state.triggers();
        // Example: moving 0.8 blocks per tick gives 0.8, then 1.6, then 2.4, which triggers a hit
        // and carries over 0.4. At amplifier 1 that hit deals 1.5 damage. After 4 hits, distance
        // still accumulates but no damage is dealt.
        if (triggers < MAX_TRIGGERS && accumulated >= DISTANCE_PER_TRIGGER) {
            accumulated -= DISTANCE_PER_TRIGGER;
            triggers++;
            Registry<DamageType> damageTypes = entity.damageSources().damageTypes;
            entity.hurtServer(level, new DamageSource(damageTypes.getOrThrow(DamageTypes.GENERIC)), 1.0F + amplifier * 0.5F);
        }

        // The record is replaced every tick with the new position, distance and hit count. The
        // original expiry time is kept.
        STATES.put(entity.getUUID(), new BleedState(current, accumulated, triggers, state.expiresAt()));
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return true;
    }

    private record BleedState(
        Vec3 lastPosition,
        double accumulatedDistance,
        int triggers,
        long expiresAt
    ) {
    }
}
