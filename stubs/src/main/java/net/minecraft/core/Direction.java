// Stand-in for Minecraft's Direction: the six axis directions.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * A zero vector gives DOWN here, the first direction, since every dot product of 0 beats the
 * negative-infinity start; Minecraft returns NORTH for it.
 */
public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** The direction whose axis vector is closest to the given vector. */
    public static Direction getApproximateNearest(Vec3 vector) {
        Direction best = NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction direction : values()) {
            double dot = vector.x * direction.stepX + vector.y * direction.stepY + vector.z * direction.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = direction;
            }
        }
        return best;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }
}
