// Stand-in for the parent mod's MiningTier: a tool tier and the vanilla tag of blocks it cannot harvest.
package com.galbemex.blockforged.tool;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public enum MiningTier {
    COPPER(BlockTags.INCORRECT_FOR_COPPER_TOOL),
    IRON(BlockTags.INCORRECT_FOR_IRON_TOOL),
    DIAMOND(BlockTags.INCORRECT_FOR_DIAMOND_TOOL),
    NETHERITE(BlockTags.INCORRECT_FOR_NETHERITE_TOOL);

    private final TagKey<Block> incorrectBlocksForDrops;

    MiningTier(TagKey<Block> incorrectBlocksForDrops) {
        this.incorrectBlocksForDrops = incorrectBlocksForDrops;
    }

    public TagKey<Block> incorrectBlocksForDrops() {
        return incorrectBlocksForDrops;
    }
}
