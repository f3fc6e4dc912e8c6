// Stand-in for JEI's runtime: lists one stack per registered item and the crafting recipes it is given, and really removes and hides what plugins ask.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/** One object serves as runtime and both managers; only item stacks and crafting recipes exist here. */
public final class JeiRuntime implements IJeiRuntime, IIngredientManager, IRecipeManager {
    private final List<ItemStack> stacks = new ArrayList<>();
    private final List<RecipeHolder<CraftingRecipe>> recipes;
    private final List<RecipeHolder<CraftingRecipe>> hidden = new ArrayList<>();
    private int lookupCalls;

    public JeiRuntime(List<RecipeHolder<CraftingRecipe>> recipes) {
        for (Item item : BuiltInRegistries.ITEM) {
            stacks.add(new ItemStack(item));
        }
        this.recipes = List.copyOf(recipes);
    }

    /** Runs the plugin as JEI would once its runtime is up; JEI loads only classes marked @JeiPlugin. */
    public static JeiRuntime start(IModPlugin plugin, List<RecipeHolder<CraftingRecipe>> recipes) {
        if (!plugin.getClass().isAnnotationPresent(JeiPlugin.class)) {
            throw new IllegalArgumentException(plugin.getClass().getName() + " is not marked @JeiPlugin");
        }
        JeiRuntime runtime = new JeiRuntime(recipes);
        plugin.onRuntimeAvailable(runtime);
        return runtime;
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
        // Other ingredient types are ignored in this stub; JEI removes ingredients of any
        // registered type.
        if (!VanillaTypes.ITEM_STACK.equals(type)) {
            return;
        }
        // Matched by item, so any stack of a removed item disappears from the list.
        stacks.removeIf(stack -> ingredients.stream().anyMatch(removed -> ((ItemStack) removed).getItem() == stack.getItem()));
    }

    @Override
    public <R> IRecipeLookup<R> createRecipeLookup(IRecipeType<R> type) {
        lookupCalls++;
        return new Lookup<>(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> void hideRecipes(IRecipeType<R> type, Collection<R> toHide) {
        // Only crafting recipes can be hidden in this stub; JEI hides recipes of any type.
        if (RecipeTypes.CRAFTING.equals(type)) {
            for (R recipe : toHide) {
                if (!hidden.contains(recipe)) {
                    hidden.add((RecipeHolder<CraftingRecipe>) recipe);
                }
            }
        }
    }

    /** The item stacks still listed, in registry order. */
    public List<ItemStack> visibleStacks() {
        return List.copyOf(stacks);
    }

    /** The crafting recipes hidden so far, in the order they were hidden. */
    public List<RecipeHolder<CraftingRecipe>> hiddenRecipes() {
        return List.copyOf(hidden);
    }

    /** Times createRecipeLookup was called, so a run can tell whether the recipe manager was asked. */
    public int lookupCalls() {
        return lookupCalls;
    }

    /** Reads the recipes when get() is called, so hiding done after the lookup was made still counts. */
    private final class Lookup<R> implements IRecipeLookup<R> {
        private final IRecipeType<R> type;
        private boolean withHidden;

        Lookup(IRecipeType<R> type) {
            this.type = type;
        }

        @Override
        public IRecipeLookup<R> includeHidden() {
            withHidden = true;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Stream<R> get() {
            // Other recipe types give nothing in this stub, unlike JEI, which serves every
            // registered category.
            if (!RecipeTypes.CRAFTING.equals(type)) {
                return Stream.empty();
            }
            List<RecipeHolder<CraftingRecipe>> listed = new ArrayList<>(recipes);
            if (!withHidden) {
                listed.removeAll(hidden);
            }
            return (Stream<R>) listed.stream();
        }
    }
}
