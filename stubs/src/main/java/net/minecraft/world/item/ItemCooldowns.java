// Stand-in for Minecraft's ItemCooldowns: one cooldown per item id, timed on the owner's game time.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.LongSupplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ItemCooldowns {
    private final LongSupplier clock;
    private final Map<Identifier, long[]> cooldowns = new HashMap<>();

    public ItemCooldowns(LongSupplier clock) {
        this.clock = clock;
    }

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    /** The share of the cooldown still left, from 1 just after it starts to 0 once it has run out. */
    public float getCooldownPercent(ItemStack stack, float partialTick) {
        long[] window = cooldowns.get(getCooldownGroup(stack));
        if (window == null) {
            return 0.0F;
        }
        float remaining = window[1] - (clock.getAsLong() + partialTick);
        return remaining <= 0.0F ? 0.0F : remaining / (window[1] - window[0]);
    }

    public void addCooldown(ItemStack stack, int ticks) {
        addCooldown(getCooldownGroup(stack), ticks);
    }

    public void addCooldown(Identifier group, int ticks) {
        long now = clock.getAsLong();
        cooldowns.put(group, new long[] {now, now + ticks});
    }

    public void removeCooldown(Identifier group) {
        cooldowns.remove(group);
    }

    public Identifier getCooldownGroup(ItemStack stack) {
        // This is always the item id, while Minecraft first uses a use-cooldown component's group.
        return BuiltInRegistries.ITEM.getKey(stack.getItem());
    }
}
