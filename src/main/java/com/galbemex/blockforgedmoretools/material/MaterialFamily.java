/*
 * Three material kinds: ingot helpers take METAL or ALLOY, and gem helpers always use GEM_CRYSTAL.
 */
package com.galbemex.blockforgedmoretools.material;

public enum MaterialFamily {
    METAL,
    ALLOY,
    GEM_CRYSTAL
}
