// Stand-in for Minecraft's BlockState: one state per block, enough for tags, hardness and fluids.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final FluidState fluidState;

    public BlockState(Block block, Fluid fluid) {
        this.block = block;
        this.fluidState = new FluidState(fluid);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.hardness();
    }

    public FluidState getFluidState() {
        return fluidState;
    }
}
