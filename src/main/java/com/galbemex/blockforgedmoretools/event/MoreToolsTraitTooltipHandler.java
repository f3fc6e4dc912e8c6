/*
 * Empty type with a private constructor, so it cannot be instantiated.
 */
package com.galbemex.blockforgedmoretools.event;

@Deprecated(forRemoval = true)
public final class MoreToolsTraitTooltipHandler {
    private MoreToolsTraitTooltipHandler() {
    }
}
