// Stand-in for Minecraft's ShovelItem: an item whose tool stats come from a material.
package net.minecraft.world.item;

/**
 * This stub has no block use, while Minecraft's ShovelItem makes paths.
 */
public class ShovelItem extends Item {
    public ShovelItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.tool(material, attackDamage, attackSpeed));
    }
}
