// Stand-in for Minecraft's Mth: the two maths helpers the mod's HUD uses.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** The smallest int not below value. */
    public static int ceil(float value) {
        int truncated = (int) value;
        return value > truncated ? truncated + 1 : truncated;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
