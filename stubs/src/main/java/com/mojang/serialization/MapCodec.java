// Stand-in for DataFixerUpper's MapCodec: reads a value from the fields of a JSON object, as recipe conditions are.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

@FunctionalInterface
public interface MapCodec<A> {
    A decode(JsonObject json);

    /** Pairs this field with the record accessor that holds it, for RecordCodecBuilder's group. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
