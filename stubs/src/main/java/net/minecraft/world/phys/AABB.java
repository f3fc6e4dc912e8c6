// Stand-in for Minecraft's AABB: an axis-aligned box used for entity searches.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB inflate(double amount) {
        return inflate(amount, amount, amount);
    }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
            && minZ < other.maxZ && maxZ > other.minZ;
    }
}
