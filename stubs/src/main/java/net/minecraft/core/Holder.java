// Stand-in for Minecraft's Holder: a registry entry (Reference) or a bare value (direct).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    boolean is(Holder<T> other);

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public boolean is(Holder<T> other) {
            return other != null && other.value() == value;
        }
    }

    /** An entry of a registry: tag checks ask that registry's loaded tags. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> registry, ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // Each call checks the registry's tag data, whose files are parsed once per tag.
            // Minecraft's Reference instead answers from the tags bound to it when data loads.
            for (Holder<T> member : registry.getTagOrEmpty(tag)) {
                if (member.value() == value) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean is(Holder<T> other) {
            return other != null && other.value() == value;
        }

        public boolean is(ResourceKey<T> other) {
            return key.equals(other);
        }

        @Override
        public String toString() {
            return "Reference{" + key.identifier() + "}";
        }
    }
}
