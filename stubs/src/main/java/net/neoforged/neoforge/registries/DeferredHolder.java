// Stand-in for NeoForge's DeferredHolder: a registry entry known by id before it exists; it throws until bound.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public Identifier getId() {
        return key.identifier();
    }

    void bind(Holder.Reference<R> reference) {
        this.holder = reference;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Only DeferredRegister's bind call ever sets the holder here, whereas NeoForge's holder
        // looks its key up in the registry by itself when first read.
        if (holder == null) {
            throw new IllegalStateException("Registry object not present: " + key.identifier());
        }
        return (T) holder.value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        get();
        return holder.is(tag);
    }

    @Override
    public boolean is(Holder<R> other) {
        return other != null && other.value() == value();
    }
}
