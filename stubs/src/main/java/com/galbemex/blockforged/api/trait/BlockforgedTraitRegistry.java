// Stand-in for the parent mod's trait registry: the tool and armor trait bound to each material id.
package com.galbemex.blockforged.api.trait;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class BlockforgedTraitRegistry {
    private static final Map<String, BlockforgedTrait> TOOL_TRAITS = new LinkedHashMap<>();
    private static final Map<String, BlockforgedTrait> ARMOR_TRAITS = new LinkedHashMap<>();

    private BlockforgedTraitRegistry() {
    }

    public static void registerToolTrait(String materialId, BlockforgedTrait trait) {
        TOOL_TRAITS.put(materialId, trait);
    }

    public static void registerArmorTrait(String materialId, BlockforgedTrait trait) {
        ARMOR_TRAITS.put(materialId, trait);
    }

    public static Optional<BlockforgedTrait> getToolTrait(String materialId) {
        return Optional.ofNullable(TOOL_TRAITS.get(materialId));
    }

    public static Optional<BlockforgedTrait> getArmorTrait(String materialId) {
        return Optional.ofNullable(ARMOR_TRAITS.get(materialId));
    }
}
