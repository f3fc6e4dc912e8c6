/*
 * Registers the codecs for the two custom recipe conditions under the "blockforgedmoretools"
 * namespace. Condition ids blockforgedmoretools:builtin_material_enabled and
 * blockforgedmoretools:material_available then decode to the matching records. Nothing is
 * registered until register attaches the deferred register to the mod event bus.
 */
package com.galbemex.blockforgedmoretools.condition;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModConditions {
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_CODECS =
        DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "blockforgedmoretools");

    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<BuiltinMaterialEnabledCondition>>
        BUILTIN_MATERIAL_ENABLED = CONDITION_CODECS.register("builtin_material_enabled",
        () -> BuiltinMaterialEnabledCondition.CODEC);

    public static final DeferredHolder<MapCodec<? extends ICondition>, MapCodec<MaterialAvailableCondition>>
        MATERIAL_AVAILABLE = CONDITION_CODECS.register("material_available",
        () -> MaterialAvailableCondition.CODEC);

    private ModConditions() {
    }

    /**
     * Must be called with the mod event bus before registries are built. Otherwise neither
     * condition id resolves when recipes load.
     */
    public static void register(IEventBus modEventBus) {
        CONDITION_CODECS.register(modEventBus);
    }
}
