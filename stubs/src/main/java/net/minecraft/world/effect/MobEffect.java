// Stand-in for Minecraft's MobEffect: a category, a colour and the per-tick hooks the host calls.
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }

    /** Returning false ends the effect. */
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        return true;
    }

    /** Given the remaining duration; effects without tick behaviour never ask for one. */
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return false;
    }
}
