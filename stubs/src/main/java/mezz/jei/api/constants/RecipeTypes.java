// Stand-in for JEI's RecipeTypes: the vanilla recipe categories (crafting only).
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public final class RecipeTypes {
    /** The class literal cannot carry RecipeHolder's type argument, hence the cast. */
    @SuppressWarnings("unchecked")
    public static final IRecipeType<RecipeHolder<CraftingRecipe>> CRAFTING =
        new IRecipeType<>(Identifier.withDefaultNamespace("crafting"), (Class<RecipeHolder<CraftingRecipe>>) (Class<?>) RecipeHolder.class);

    private RecipeTypes() {
    }
}
