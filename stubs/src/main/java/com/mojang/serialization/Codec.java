// Stand-in for DataFixerUpper's Codec: reads one value from a JSON element (decoding only; nothing here writes JSON).
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    /** Accepts only a JSON string, so a number or object where text belongs is reported, not coerced. */
    Codec<String> STRING = element -> {
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            // Throws here; DataFixerUpper's decode returns an error DataResult instead.
            throw new IllegalArgumentException("Not a string: " + element);
        }
        return element.getAsString();
    };

    A decode(JsonElement element);

    /** A codec for the named field of a JSON object, read with this codec. */
    default MapCodec<A> fieldOf(String name) {
        return json -> {
            if (!json.has(name)) {
                throw new IllegalArgumentException("Missing field \"" + name + "\" in " + json);
            }
            return decode(json.get(name));
        };
    }
}
