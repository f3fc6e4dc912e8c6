// Stand-in for Minecraft's PathNavigation: only whether the mob is following a path.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    private boolean moving = true;

    public void stop() {
        moving = false;
    }

    public boolean isInProgress() {
        return moving;
    }
}
