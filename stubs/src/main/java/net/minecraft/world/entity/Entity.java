// Stand-in for Minecraft's Entity: position, motion, facing, fire, freeze, air and a seeded random a test can set.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public double fallDistance;
    public int tickCount;
    /**
     * Every entity starts from seed 0, so all of them draw the same sequence; the game's entities
     * get an unseeded source.
     */
    public RandomSource random = RandomSource.create(0L);
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean shiftKeyDown;
    private boolean invisible;
    private int remainingFireTicks;
    private int ticksFrozen;
    private int airSupply = 300;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    /** Counts the entity's ticks; the level calls it once per game tick. */
    public void tick() {
        tickCount++;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getEyeY() {
        // Always 0.85 of the height, so a player's eyes sit at 1.53 here; the game lets types set
        // their own eye height, 1.62 for a player.
        return y + getBbHeight() * 0.85D;
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(Entity other) {
        return position().subtract(other.position()).lengthSqr();
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Unit vector of the facing: yaw 0 looks south (+z), yaw 90 west (-x), pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void push(double dx, double dy, double dz) {
        deltaMovement = deltaMovement.add(dx, dy, dz);
    }

    /** Nothing removes entities in the stand-in; living ones die by health. */
    public boolean isAlive() {
        return true;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int air) {
        this.airSupply = air;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean isInWater() {
        // Checks only the fluid in the block at the feet; the game tests fluid across the whole
        // bounding box and caches the result each tick.
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    public boolean isInWaterOrRain() {
        return isInWater() || level.isRainingAt(blockPosition());
    }
}
