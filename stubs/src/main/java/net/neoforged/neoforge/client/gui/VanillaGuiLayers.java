// Stand-in for NeoForge's VanillaGuiLayers: the ids of Minecraft's HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

/**
 * Only two of NeoForge's layer ids exist here.
 */
public final class VanillaGuiLayers {
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
    public static final Identifier FOOD_LEVEL = Identifier.withDefaultNamespace("food_level");

    private VanillaGuiLayers() {
    }
}
