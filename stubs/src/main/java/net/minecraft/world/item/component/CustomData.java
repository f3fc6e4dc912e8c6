// Stand-in for Minecraft's CustomData: an immutable wrapper around a stack's free-form tag.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    /** Edits a copy of the stack's tag and stores the result back on the stack. */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(copy);
        // Stored even when empty, while Minecraft removes the component instead.
        stack.set(type, new CustomData(copy));
    }
}
