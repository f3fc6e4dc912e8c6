// Stand-in for Minecraft's WeatheringCopper: each copper block's previous (less weathered) stage.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;

public final class WeatheringCopper {
    /**
     * Full blocks only; Minecraft also maps cut copper, stairs and slabs.
     */
    private static final Map<Block, Block> PREVIOUS = Map.of(
        Blocks.EXPOSED_COPPER, Blocks.COPPER_BLOCK,
        Blocks.WEATHERED_COPPER, Blocks.EXPOSED_COPPER,
        Blocks.OXIDIZED_COPPER, Blocks.WEATHERED_COPPER
    );

    private WeatheringCopper() {
    }

    public static Optional<BlockState> getPrevious(BlockState state) {
        return Optional.ofNullable(PREVIOUS.get(state.getBlock())).map(Block::defaultBlockState);
    }
}
