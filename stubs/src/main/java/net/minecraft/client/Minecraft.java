// Stand-in for Minecraft's client: the one instance, its local player and its in-game GUI.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The local player; null until a run or test puts one in. */
    public Player player;
    public final Gui gui = new Gui();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
