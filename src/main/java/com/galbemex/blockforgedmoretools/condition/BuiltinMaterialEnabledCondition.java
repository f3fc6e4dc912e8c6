/*
 * Recipe condition that passes only while the built-in material config allows the named material.
 * Both the master switch and that material's own toggle are checked through
 * BuiltinMaterialsConfig.isEnabled.
 */
package com.galbemex.blockforgedmoretools.condition;

import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.common.conditions.ICondition;

public record BuiltinMaterialEnabledCondition(String material) implements ICondition {
    /**
     * Reads and writes one required string field, "material", which holds a material id such as
     * "steel".
     */
    public static final MapCodec<BuiltinMaterialEnabledCondition> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(Codec.STRING.fieldOf("material").forGetter(BuiltinMaterialEnabledCondition::material))
            .apply(instance, BuiltinMaterialEnabledCondition::new));

    @Override
    public boolean test(IContext context) {
        // The context is not used, so the result depends only on the loaded config values.
        return BuiltinMaterialsConfig.isEnabled(material);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
