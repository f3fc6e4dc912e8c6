// Stand-in for the parent mod's BlockforgedToolItems: the tool item classes the mod constructs.
package com.galbemex.blockforged.tool;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.ToolMaterial;

public final class BlockforgedToolItems {
    private BlockforgedToolItems() {
    }

    public static class Generic extends Item {
        public Generic(Properties properties) {
            super(properties);
        }
    }

    public static class Axe extends AxeItem {
        public Axe(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
            super(material, attackDamage, attackSpeed, properties);
        }
    }

    public static class Shovel extends ShovelItem {
        public Shovel(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
            super(material, attackDamage, attackSpeed, properties);
        }
    }

    public static class Hoe extends HoeItem {
        public Hoe(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
            super(material, attackDamage, attackSpeed, properties);
        }
    }
}
