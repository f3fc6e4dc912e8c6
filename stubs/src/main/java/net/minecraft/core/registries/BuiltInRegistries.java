// Stand-in for Minecraft's BuiltInRegistries; it also keeps the data-driven damage types so the host has one place for every registry.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    private static final List<Registry<?>> ALL = new ArrayList<>();
    /**
     * Every registry here starts empty, unlike Minecraft's, which hold all vanilla entries after
     * bootstrap, so a vanilla id resolves only if something registers it.
     */
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<GameEvent> GAME_EVENT = create(Registries.GAME_EVENT);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
    public static final Registry<DamageType> DAMAGE_TYPE = create(Registries.DAMAGE_TYPE);

    private BuiltInRegistries() {
    }

    public static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        ALL.add(registry);
        return registry;
    }

    /** Every registry in creation order; the loader posts one RegisterEvent for each. */
    public static List<Registry<?>> all() {
        return List.copyOf(ALL);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : ALL) {
            if (registry.key().equals(key)) {
                return (Registry<T>) registry;
            }
        }
        throw new IllegalArgumentException("Unknown registry " + key.identifier());
    }
}
