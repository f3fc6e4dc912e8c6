// Stand-in for Minecraft's ChatFormatting: the text colours and format flags the mod styles text with.
package net.minecraft;

public enum ChatFormatting {
    GRAY(false), RED(false), GREEN(false),
    BOLD(true);

    private final boolean format;

    ChatFormatting(boolean format) {
        this.format = format;
    }

    public boolean isColor() {
        return !format;
    }
}
