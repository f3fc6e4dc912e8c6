// Stand-in for JEI's VanillaTypes: the vanilla ingredient kinds (item stacks only).
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = new IIngredientType<>("item_stack", ItemStack.class);

    private VanillaTypes() {
    }
}
