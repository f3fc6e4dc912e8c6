// Stand-in for the parent mod's TraitTooltipLine: one tooltip line of a trait, a translation key and its colour.
package com.galbemex.blockforged.api.trait;

public record TraitTooltipLine(String translationKey, int color) {
}
