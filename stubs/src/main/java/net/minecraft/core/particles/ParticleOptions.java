// Stand-in for Minecraft's ParticleOptions: a named particle; the stand-in shows nothing.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
