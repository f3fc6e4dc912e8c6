// Stand-in for Minecraft's Enchantment: the mod only counts enchantments, so it carries a name.
package net.minecraft.world.item.enchantment;

public record Enchantment(String name) {
}
