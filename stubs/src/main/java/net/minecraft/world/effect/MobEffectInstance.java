// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean showIcon() {
        return showIcon;
    }

    /** One host tick: applies the effect when it asks for this tick, counts down; false once it has ended. */
    public boolean tickServer(ServerLevel level, LivingEntity entity) {
        // A duration of -1 ends at once here; in Minecraft -1 means infinite and never ends.
        if (duration > 0) {
            if (effect.value().shouldApplyEffectTickThisTick(duration, amplifier) && !effect.value().applyEffectTick(level, entity, amplifier)) {
                return false;
            }
            duration--;
        }
        return duration > 0;
    }
}
