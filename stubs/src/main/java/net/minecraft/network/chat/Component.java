// Stand-in for Minecraft's Component: literal or translatable text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent empty() {
        return new MutableComponent("", null);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    /** The text with its translation resolved from the en_us language files, then each sibling's text. */
    String getString();

    /** The translation key, or null for literal text. */
    String getKey();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();
}
