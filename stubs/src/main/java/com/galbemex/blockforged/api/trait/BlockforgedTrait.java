// Stand-in for the parent mod's BlockforgedTrait: a trait id and its tooltip lines.
package com.galbemex.blockforged.api.trait;

import java.util.List;

public record BlockforgedTrait(String id, List<TraitTooltipLine> lines) {
    public static BlockforgedTrait of(String id, TraitTooltipLine[] lines) {
        return new BlockforgedTrait(id, List.of(lines));
    }
}
