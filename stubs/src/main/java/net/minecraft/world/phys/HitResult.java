// Stand-in for Minecraft's HitResult: where a look ray ended.
package net.minecraft.world.phys;

public class HitResult {
    /**
     * The location is dropped here, while Minecraft keeps it for getLocation.
     */
    public HitResult(Vec3 location) {
    }
}
