// Stand-in for Minecraft's PathNavigation: stand-in mobs follow no paths, so stopping has nothing to end.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void stop() {
    }
}
