// Stand-in for Minecraft's CompoundTag: a map of named values kept in custom data.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Booleans stay Boolean objects here, while Minecraft stores them as byte tags.
 */
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean value ? value : fallback;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
