// Stand-in for Minecraft's ServerLevel: the server world the host ticks, with its entities and game rules.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
    private final GameRules gameRules = new GameRules();

    @Override
    public boolean isClientSide() {
        return false;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public boolean addFreshEntity(Entity entity) {
        // Adds without the game's duplicate-UUID check, so it always returns true.
        entities.add(entity);
        return true;
    }

    public Entity getEntityInAnyDimension(UUID id) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /** Particles are not shown by the stand-in; the count sent is returned as the game does. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    /** One game tick: time advances and every living entity ticks (players then post their tick event). */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isAlive()) {
                entity.tick();
            }
        }
    }
}
