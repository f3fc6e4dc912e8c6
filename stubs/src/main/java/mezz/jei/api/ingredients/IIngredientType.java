// Stand-in for JEI's IIngredientType: names a kind of ingredient JEI lists.
package mezz.jei.api.ingredients;

public record IIngredientType<T>(String uid, Class<? extends T> ingredientClass) {
}
