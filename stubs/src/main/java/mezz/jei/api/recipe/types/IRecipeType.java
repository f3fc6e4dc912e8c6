// Stand-in for JEI's IRecipeType: names a recipe category and the class of its recipes.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public record IRecipeType<T>(Identifier uid, Class<? extends T> recipeClass) {
}
