// Stand-in for NeoForge's RenderGuiLayerEvent: posted around the drawing of one HUD layer.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiLayerEvent extends Event {
    private final Identifier name;
    private final GuiGraphicsExtractor guiGraphics;

    protected RenderGuiLayerEvent(Identifier name, GuiGraphicsExtractor guiGraphics) {
        this.name = name;
        this.guiGraphics = guiGraphics;
    }

    public Identifier getName() {
        return name;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }

    /** Posted after the layer has been drawn. */
    public static class Post extends RenderGuiLayerEvent {
        public Post(Identifier name, GuiGraphicsExtractor guiGraphics) {
            super(name, guiGraphics);
        }
    }
}
