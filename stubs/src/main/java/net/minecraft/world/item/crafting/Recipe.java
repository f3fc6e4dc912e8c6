// Stand-in for Minecraft's Recipe: a marker for recipe values; I is the recipe's input kind.
package net.minecraft.world.item.crafting;

public interface Recipe<I> {
}
