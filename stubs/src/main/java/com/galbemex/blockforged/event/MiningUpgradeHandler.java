// Stand-in for the parent mod's MiningUpgradeHandler: whether a stack is a mining tool.
package com.galbemex.blockforged.event;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;

public final class MiningUpgradeHandler {
    private MiningUpgradeHandler() {
    }

    /** A pickaxe, axe, shovel or hoe, by the game's item tags. */
    public static boolean isMiningTool(ItemStack stack) {
        return stack.is(ItemTags.PICKAXES) || stack.is(ItemTags.AXES) || stack.is(ItemTags.SHOVELS) || stack.is(ItemTags.HOES);
    }
}
