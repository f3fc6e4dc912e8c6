// Stand-in for Minecraft's ParticleTypes: the particles the mod sends, by name.
package net.minecraft.core.particles;

/**
 * These are plain named records, unlike Minecraft's particle types, which are registered in the
 * particle type registry.
 */
public final class ParticleTypes {
    public static final ParticleOptions BUBBLE = new ParticleOptions("bubble");
    public static final ParticleOptions CRIMSON_SPORE = new ParticleOptions("crimson_spore");
    public static final ParticleOptions CRIT = new ParticleOptions("crit");
    public static final ParticleOptions DAMAGE_INDICATOR = new ParticleOptions("damage_indicator");
    public static final ParticleOptions ELECTRIC_SPARK = new ParticleOptions("electric_spark");
    public static final ParticleOptions ENCHANT = new ParticleOptions("enchant");
    public static final ParticleOptions END_ROD = new ParticleOptions("end_rod");
    public static final ParticleOptions HEART = new ParticleOptions("heart");
    public static final ParticleOptions LAVA = new ParticleOptions("lava");
    public static final ParticleOptions SPLASH = new ParticleOptions("splash");

    private ParticleTypes() {
    }
}
