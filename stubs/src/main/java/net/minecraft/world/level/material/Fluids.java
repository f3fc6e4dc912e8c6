// Stand-in for Minecraft's Fluids: water and lava.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
    /**
     * No empty or flowing fluids here; null means none.
     */
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("water"), new Fluid());
    public static final Fluid LAVA = Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace("lava"), new Fluid());

    private Fluids() {
    }
}
