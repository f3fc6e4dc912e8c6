// Stand-in for JEI's IJeiRuntime: the running JEI, reached through its managers.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();

    IRecipeManager getRecipeManager();
}
