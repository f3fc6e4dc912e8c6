// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record's MapCodec from its field codecs (one-field groups only, as the mod uses).
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.MapCodec;

/** One field of record O, of type F; once applied, F is O itself and the codec reads the whole record. */
public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec();
    }

    /** Only ties the builder lambda's type to O; it holds no state. */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new P1<>(f1);
        }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> constructor) {
            MapCodec<F1> field = f1.codec();
            return new RecordCodecBuilder<>(json -> constructor.apply(field.decode(json)), Function.identity());
        }
    }
}
