// Stand-in for Minecraft's ItemTags: the tool tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> PICKAXES = create("pickaxes");
    public static final TagKey<Item> AXES = create("axes");
    public static final TagKey<Item> SHOVELS = create("shovels");
    public static final TagKey<Item> HOES = create("hoes");

    private ItemTags() {
    }

    private static TagKey<Item> create(String path) {
        return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
    }
}
