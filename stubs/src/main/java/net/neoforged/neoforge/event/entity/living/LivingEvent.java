// Stand-in for NeoForge's LivingEvent: an event about one living entity, and how visible it is to another.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class LivingEvent extends Event {
    private final LivingEntity entity;

    protected LivingEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public static class LivingVisibilityEvent extends LivingEvent {
        private final Entity lookingEntity;
        private double visibilityModifier;

        public LivingVisibilityEvent(LivingEntity entity, Entity lookingEntity, double originalMultiplier) {
            super(entity);
            this.lookingEntity = lookingEntity;
            this.visibilityModifier = originalMultiplier;
        }

        public Entity getLookingEntity() {
            return lookingEntity;
        }

        public void modifyVisibility(double modifier) {
            visibilityModifier *= modifier;
        }

        public double getVisibilityModifier() {
            return visibilityModifier;
        }
    }
}
