// Stand-in for Minecraft's Level: blocks in a map (air elsewhere), entities, game time, rain and one light level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public boolean raining;
    public int lightLevel = 15;
    protected long gameTime;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources(BuiltInRegistries.DAMAGE_TYPE);

    public abstract boolean isClientSide();

    public long getGameTime() {
        return gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean isRainingAt(BlockPos pos) {
        // Every position counts as rained on while raining is set; Minecraft also requires open
        // sky above the position and a biome where rain falls.
        return raining;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        // One fixed value for all positions, unlike Minecraft, which takes it from block and sky
        // light there.
        return lightLevel;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Sounds are not played by the stand-in. */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
