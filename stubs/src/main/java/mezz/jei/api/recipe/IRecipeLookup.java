// Stand-in for JEI's IRecipeLookup: a query over one recipe type's recipes, hidden ones left out unless asked for.
package mezz.jei.api.recipe;

import java.util.stream.Stream;

public interface IRecipeLookup<R> {
    IRecipeLookup<R> includeHidden();

    Stream<R> get();
}
