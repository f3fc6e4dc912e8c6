// Stand-in for JEI's IRecipeManager: looks up the recipes JEI shows and hides some of them.
package mezz.jei.api.recipe;

import java.util.Collection;

import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipeManager {
    <R> IRecipeLookup<R> createRecipeLookup(IRecipeType<R> type);

    <R> void hideRecipes(IRecipeType<R> type, Collection<R> recipes);
}
