// Stand-in for NeoForge's DeferredRegister: collects entries and creates them, in order, when its registry's RegisterEvent comes.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        for (DeferredHolder<T, ? extends T> existing : entries.keySet()) {
            if (existing.getId().equals(id)) {
                throw new IllegalArgumentException("Duplicate registration " + id);
            }
        }
        DeferredHolder<T, I> holder = createHolder(ResourceKey.create(registryKey, id));
        entries.put(holder, supplier);
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<T> key) {
        return new DeferredHolder<>(key);
    }

    public void register(IEventBus bus) {
        // This adds a new listener on each call, while NeoForge rejects a second bus. Register by
        // name also accepts entries after RegisterEvent, which NeoForge refuses.
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) {
            return;
        }
        Registry<T> registry = (Registry<T>) event.getRegistry();
        entries.forEach((holder, supplier) -> holder.bind(registry.registerHolder(holder.getId(), supplier.get())));
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(net.minecraft.core.registries.Registries.ITEM, namespace);
        }

        public DeferredItem<Item> registerSimpleItem(String name) {
            return registerItem(name, Item::new);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            return registerItem(name, factory, UnaryOperator.identity());
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory, UnaryOperator<Item.Properties> properties) {
            // The properties reach the factory without an item id, unlike NeoForge, which sets the
            // registry id on them first.
            return (DeferredItem<I>) this.<I>register(name, () -> factory.apply(properties.apply(new Item.Properties())));
        }

        @Override
        protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<Item> key) {
            return new DeferredItem<>(key);
        }
    }
}
