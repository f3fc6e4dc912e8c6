/*
 * Groups item suppliers under normalized material ids so that items can be shown in creative tabs,
 * or collected as disabled stacks, according to the built-in materials config. Items are added
 * through track while they are being declared. Later queries look up the same map and ask the
 * config whether each material is enabled.
 */
package com.galbemex.blockforgedmoretools.builtin;

import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BuiltinMaterialRegistry {
    /**
     * A LinkedHashMap keeps material ids in the order they were first tracked, and within each id
     * the items keep the order they were added.
     */
    private static final Map<String, List<Supplier<? extends Item>>> MATERIAL_ITEMS = new LinkedHashMap<>();

    private BuiltinMaterialRegistry() {
    }

    /**
     * Returns the same supplier it was given, so a call can wrap an item declaration in place. For
     * example, " Ruby " is stored under "ruby".
     */
    public static <T extends Item, S extends Supplier<T>> S track(String materialId, S item) {
        String normalizedId = normalize(materialId);
        if (normalizedId.isEmpty()) {
            throw new IllegalArgumentException("Built-in material id cannot be blank");
        }

        List<Supplier<? extends Item>> items = MATERIAL_ITEMS.computeIfAbsent(normalizedId, ignored -> new ArrayList<>());
        // Duplicates are detected by list equality within one material id, so tracking the same
        // supplier twice under that id throws. The same supplier under two different ids is not
        // detected.
        if (items.contains(item)) {
            throw new IllegalArgumentException("Duplicate built-in material item for id: " + normalizedId);
        }

        items.add(item);
        return item;
    }

    public static boolean isEnabled(String materialId) {
        return BuiltinMaterialsConfig.isEnabled(materialId);
    }

    /**
     * Does nothing for ids that were never tracked or whose material the config reports as
     * disabled; otherwise adds every item for that id in the order it was tracked.
     */
    public static void addToCreativeTab(CreativeModeTab.Output output, String materialId) {
        List<Supplier<? extends Item>> items = MATERIAL_ITEMS.get(normalize(materialId));
        if (items == null || !isEnabled(materialId)) {
            return;
        }

        items.forEach(item -> output.accept(item.get()));
    }

    /**
     * Builds one single-item stack per tracked item of every disabled material and returns them as
     * an unmodifiable list.
     */
    public static List<ItemStack> disabledItemStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        MATERIAL_ITEMS.forEach((materialId, items) -> {
            if (!isEnabled(materialId)) {
                items.forEach(item -> stacks.add(new ItemStack(item.get())));
            }
        });
        return List.copyOf(stacks);
    }

    public static Set<String> trackedMaterialIds() {
        // Returns an unmodifiable snapshot, which does not keep the map's insertion order.
        return Set.copyOf(MATERIAL_ITEMS.keySet());
    }

    /**
     * A null id becomes the empty string, which track rejects as blank.
     */
    private static String normalize(String materialId) {
        return materialId == null ? "" : materialId.trim().toLowerCase(Locale.ROOT);
    }
}
