// Stand-in for Minecraft's ServerPlayer: a player in a server level with its block-breaking game mode.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(ServerLevel level) {
        super(EntityTypes.PLAYER, level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
