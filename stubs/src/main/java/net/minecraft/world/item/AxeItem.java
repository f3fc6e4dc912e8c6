// Stand-in for Minecraft's AxeItem: an item whose tool stats come from a material.
package net.minecraft.world.item;

/**
 * This stub has no block use, while Minecraft's AxeItem strips logs.
 */
public class AxeItem extends Item {
    public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.tool(material, attackDamage, attackSpeed));
    }
}
