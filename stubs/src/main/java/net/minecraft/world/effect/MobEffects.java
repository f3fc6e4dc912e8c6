// Stand-in for Minecraft's MobEffects: the vanilla effects the mod gives, removes or checks.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect> GLOWING = register("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    public static final Holder<MobEffect> ABSORPTION = register("absorption", MobEffectCategory.BENEFICIAL, 0x2552A5);
    public static final Holder<MobEffect> RESISTANCE = register("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    public static final Holder<MobEffect> DARKNESS = register("darkness", MobEffectCategory.HARMFUL, 0x292721);

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        // Each effect is a plain MobEffect with no attribute modifiers or start hooks, so weakness
        // lowers no attack damage and absorption grants no extra health here, as they do in the
        // game.
        return BuiltInRegistries.MOB_EFFECT.registerHolder(Identifier.withDefaultNamespace(name), new MobEffect(category, color) { });
    }
}
