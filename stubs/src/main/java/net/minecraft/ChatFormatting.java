// Stand-in for Minecraft's ChatFormatting: the text colours and format flags the mod styles text with.
package net.minecraft;

public enum ChatFormatting {
    GRAY(false), RED(false), GREEN(false),
    BOLD(true);

    private final boolean format;

    ChatFormatting(boolean format) {
        this.format = format;
    }

    /** True for a format flag (bold), false for a colour. */
    public boolean isFormat() {
        return format;
    }

    public boolean isColor() {
        return !format;
    }
}
