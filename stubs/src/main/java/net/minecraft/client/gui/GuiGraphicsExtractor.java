// Stand-in for Minecraft's GuiGraphicsExtractor: a GUI of a given size that records what is drawn on it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final List<Draw> draws = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    /** Corners may come in either order; the rectangle is kept as its top-left corner and size. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        draws.add(new Draw("fill", null, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color));
    }

    /** A textured quad; it is drawn untinted, so its colour is opaque white. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight) {
        // u, v and the texture size are ignored here; Minecraft uses them to pick the region
        // drawn.
        draws.add(new Draw("blit", texture, x, y, width, height, 0xFFFFFFFF));
    }

    /** Every draw call so far, in order. */
    public List<Draw> draws() {
        return Collections.unmodifiableList(draws);
    }

    /** kind is "fill" or "blit"; texture is null for a fill. */
    public record Draw(String kind, Identifier texture, int x, int y, int width, int height, int color) {
    }
}
