// Stand-in for Minecraft's ServerPlayerGameMode: breaking a block posts BreakBlockEvent, then clears it unless cancelled.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled()) {
            return false;
        }
        // Unlike Minecraft, this gives no drops and no tool wear; the block just becomes air.
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        return true;
    }
}
