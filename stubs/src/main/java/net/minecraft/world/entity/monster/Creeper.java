// Stand-in for Minecraft's Creeper: a mob with a swell direction.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Creeper extends Mob {
    private int swellDir;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public int getSwellDir() {
        return swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }
}
