// Stand-in for Minecraft's Gui: the in-game overlay and the HUD state the mod reads.
package net.minecraft.client.gui;

public class Gui {
    public final Hud hud = new Hud();

    public static class Hud {
        /** How high the right-hand stack of HUD bars reaches; 39 is the food bar alone. */
        public int rightHeight = 39;
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }
}
