// Stand-in for Minecraft's ItemStack: an item with its damage and data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
        if (item != null) {
            components.putAll(item.properties().components);
        }
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public boolean is(TagKey<Item> tag) {
        return item != null && BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public int getMaxDamage() {
        return item == null ? 0 : item.properties().durability;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, Math.min(getMaxDamage(), damage));
    }

    /** A damageable stack worn down to its maximum damage stays as a broken stack. */
    public boolean isBroken() {
        return getMaxDamage() > 0 && damage >= getMaxDamage();
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        // Only adds the damage, capped at the maximum; Minecraft's version also applies
        // Unbreaking, skips creative players and removes the stack when it breaks.
        setDamageValue(damage + amount);
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        setDamageValue(damage + amount);
    }
}
