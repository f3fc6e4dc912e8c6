// Stand-in for Minecraft's RecipeHolder: a loaded recipe with its id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public record RecipeHolder<R extends Recipe<?>>(ResourceKey<Recipe<?>> id, R value) {
}
