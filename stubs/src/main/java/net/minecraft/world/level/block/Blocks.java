// Stand-in for Minecraft's Blocks: the few vanilla blocks the stand-in world is built from.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", 0.0F, null);
    public static final Block STONE = register("stone", 1.5F, null);
    public static final Block DIRT = register("dirt", 0.5F, null);
    public static final Block IRON_ORE = register("iron_ore", 3.0F, null);
    public static final Block DIAMOND_ORE = register("diamond_ore", 3.0F, null);
    public static final Block COPPER_BLOCK = register("copper_block", 3.0F, null);
    public static final Block EXPOSED_COPPER = register("exposed_copper", 3.0F, null);
    public static final Block WEATHERED_COPPER = register("weathered_copper", 3.0F, null);
    public static final Block OXIDIZED_COPPER = register("oxidized_copper", 3.0F, null);
    public static final Block GLASS = register("glass", 0.3F, null);
    public static final Block WATER = register("water", 100.0F, Fluids.WATER);
    public static final Block LAVA = register("lava", 100.0F, Fluids.LAVA);

    private Blocks() {
    }

    private static Block register(String name, float hardness, Fluid fluid) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(hardness, fluid));
    }
}
