// Stand-in for Minecraft's HoeItem: an item whose tool stats come from a material.
package net.minecraft.world.item;

/**
 * This stub has no block use, while Minecraft's HoeItem tills dirt.
 */
public class HoeItem extends Item {
    public HoeItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
        super(properties.tool(material, attackDamage, attackSpeed));
    }
}
