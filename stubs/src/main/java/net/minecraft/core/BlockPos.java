// Stand-in for Minecraft's BlockPos: integer block coordinates.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 position) {
        return containing(position.x, position.y, position.z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public BlockPos immutable() {
        return this;
    }
}
