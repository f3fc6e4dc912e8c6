// Stand-in for Minecraft's SoundSource: the mixer channel a sound plays on.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS,
    BLOCKS
}
