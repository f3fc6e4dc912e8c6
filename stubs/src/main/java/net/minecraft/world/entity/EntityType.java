// Stand-in for Minecraft's EntityType: a registered entity kind with its category, size and factory.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // Never null here; the game returns null when the type's feature flags are not enabled in
        // the level.
        return factory.apply(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }
}
