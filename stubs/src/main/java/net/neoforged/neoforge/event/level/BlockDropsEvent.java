// Stand-in for NeoForge's BlockDropsEvent: the item entities and experience a broken block drops.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BlockDropsEvent extends Event implements ICancellableEvent {
    private final ServerLevel level;
    private final BlockPos pos;
    private final BlockState state;
    private final List<ItemEntity> drops;
    private final ItemStack tool;
    private int droppedExperience;

    /**
     * The breaker argument is neither stored nor exposed, unlike NeoForge's event, which returns
     * it from getBreaker.
     */
    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, List<ItemEntity> drops, Entity breaker, ItemStack tool, int experience) {
        this.level = level;
        this.pos = pos;
        this.state = state;
        this.drops = drops;
        this.tool = tool;
        this.droppedExperience = experience;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }

    public ItemStack getTool() {
        return tool;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }

    public void setDroppedExperience(int experience) {
        this.droppedExperience = experience;
    }
}
