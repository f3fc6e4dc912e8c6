// Stand-in for Minecraft's FluidState: the fluid in a block; a liquid block placed here is always a source.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public record FluidState(Fluid fluid) {
    public boolean isEmpty() {
        return fluid == null;
    }

    public boolean isSource() {
        return fluid != null;
    }

    public boolean is(TagKey<Fluid> tag) {
        return fluid != null && BuiltInRegistries.FLUID.wrapAsHolder(fluid).is(tag);
    }
}
