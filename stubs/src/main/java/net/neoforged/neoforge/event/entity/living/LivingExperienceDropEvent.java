// Stand-in for NeoForge's LivingExperienceDropEvent: the experience a dying entity drops.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingExperienceDropEvent extends LivingEvent implements ICancellableEvent {
    private final Player attackingPlayer;
    /**
     * Only the changeable amount is kept, whereas NeoForge also keeps the original experience.
     */
    private int droppedExperience;

    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int originalExperience) {
        super(entity);
        this.attackingPlayer = attackingPlayer;
        this.droppedExperience = originalExperience;
    }

    public Player getAttackingPlayer() {
        return attackingPlayer;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }

    public void setDroppedExperience(int droppedExperience) {
        this.droppedExperience = droppedExperience;
    }
}
