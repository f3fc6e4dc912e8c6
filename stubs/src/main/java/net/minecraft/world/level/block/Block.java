// Stand-in for Minecraft's Block: a block kind with its hardness and, for liquids, its fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {
    private final float hardness;
    private final BlockState defaultState;

    public Block(float hardness, Fluid fluid) {
        this.hardness = hardness;
        this.defaultState = new BlockState(this, fluid);
    }

    public float hardness() {
        return hardness;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
