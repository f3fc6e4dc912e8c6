// Stand-in for Minecraft's CraftingRecipe: the crafting-table recipe kind JEI lists; nothing to implement.
package net.minecraft.world.item.crafting;

/** Crafting inputs are not stood in, so the input kind is left open. */
public interface CraftingRecipe extends Recipe<Object> {
}
