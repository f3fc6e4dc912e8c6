// Stand-in for Minecraft's Style: a text colour (or none) and a bold flag.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    /** Format flags other than bold are not kept: nothing here reads them. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) {
            return new Style(color, true);
        }
        return format.isColor() ? new Style(format, bold) : this;
    }
}
