/*
 * Registers three mob effects, radiation_poisoning, sundered and hemorrhage, on a DeferredRegister
 * in the blockforgedmoretools namespace, each built by its class's no-argument constructor. The
 * DeferredHolder fields resolve to effect instances only after register() has attached the
 * register to the mod event bus and the registry event has run.
 */
package com.galbemex.blockforgedmoretools.registry;

import com.galbemex.blockforgedmoretools.effect.HemorrhageEffect;
import com.galbemex.blockforgedmoretools.effect.RadiationPoisoningEffect;
import com.galbemex.blockforgedmoretools.effect.SunderedEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMobEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "blockforgedmoretools");

    public static final DeferredHolder<MobEffect, RadiationPoisoningEffect> RADIATION_POISONING =
            EFFECTS.register("radiation_poisoning", RadiationPoisoningEffect::new);
    public static final DeferredHolder<MobEffect, SunderedEffect> SUNDERED =
            EFFECTS.register("sundered", SunderedEffect::new);
    public static final DeferredHolder<MobEffect, HemorrhageEffect> HEMORRHAGE =
            EFFECTS.register("hemorrhage", HemorrhageEffect::new);

    private ModMobEffects() {
    }

    /**
     * Reaching this method loads the class, so all three entries are queued before
     * EFFECTS.register runs. Call it once on the mod bus.
     */
    public static void register(IEventBus modEventBus) {
        EFFECTS.register(modEventBus);
    }
}
