// Stand-in for Minecraft's EntityTypeTags: the undead tag the silver traits read.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("undead"));

    private EntityTypeTags() {
    }
}
