/*
 * Immutable description of one material: its id, family, source item tag, and the mods and item
 * ids known to supply it.
 */
package com.galbemex.blockforgedmoretools.material;

import java.util.Objects;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public record MaterialDefinition(
    String id,
    MaterialFamily family,
    TagKey<Item> ingredientTag,
    Set<String> knownProviderModIds,
    Set<Identifier> knownProviderItems
) {
    /**
     * A null or blank id throws IllegalArgumentException, and a null family or tag throws
     * NullPointerException. Set.copyOf gives unmodifiable sets and throws on a null set or
     * element.
     */
    public MaterialDefinition {
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("Material id cannot be blank");
        }
        family = Objects.requireNonNull(family, "family");
        ingredientTag = Objects.requireNonNull(ingredientTag, "ingredientTag");
        knownProviderModIds = Set.copyOf(knownProviderModIds);
        knownProviderItems = Set.copyOf(knownProviderItems);
    }

    /**
     * Returns the id unchanged, e.g. "tin" stays "tin".
     */
    public String equipmentPrefix() {
        return id;
    }
}
