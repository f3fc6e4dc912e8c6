// Stand-in for NeoForge's LivingFallEvent: a living entity lands; the distance decides the fall damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * This stub has no damage multiplier, unlike NeoForge.
 */
public class LivingFallEvent extends LivingEvent implements ICancellableEvent {
    private double distance;

    public LivingFallEvent(LivingEntity entity, double distance) {
        super(entity);
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
