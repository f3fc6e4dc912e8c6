// Stand-in for JEI's IModPlugin: a mod's JEI plugin, told when the runtime is ready.
package mezz.jei.api;

import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.Identifier;

public interface IModPlugin {
    Identifier getPluginUid();

    default void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
    }
}
