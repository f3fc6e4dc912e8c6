/*
 * Harmful effect with no tick behavior of its own. Only its category and color are set.
 */
package com.galbemex.blockforgedmoretools.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class SunderedEffect extends MobEffect {
    public SunderedEffect() {
        super(MobEffectCategory.HARMFUL, 0x7A838A);
    }
}
