// Stand-in for Minecraft's Screen: the base type of GUI screens; nothing is ever drawn here.
package net.minecraft.client.gui.screens;

public class Screen {
}
