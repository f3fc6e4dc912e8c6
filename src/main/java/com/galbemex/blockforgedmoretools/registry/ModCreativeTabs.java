/*
 * Registers two creative-mode tabs, one for tools and one for armor, through a deferred register
 * that takes effect once register is called with the mod event bus. Both display callbacks walk
 * the same ordered list of material families. For each material, the tools tab first lets
 * BuiltinMaterialRegistry add that material's own entries and then appends the family's five
 * tools, while the armor tab appends only the four armor pieces. Items are read from their holders
 * only when a tab builds its contents, not when this class loads.
 */
package com.galbemex.blockforgedmoretools.registry;

import com.galbemex.blockforgedmoretools.builtin.BuiltinMaterialRegistry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    /**
     * The string is the namespace for both tab ids, so the tabs become blockforgedmoretools:tools
     * and blockforgedmoretools:armors.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            "blockforgedmoretools");

    /**
     * The title is a translation key, so its text comes from the language files. The icon is a
     * supplier so the tin pickaxe holder is read only when the icon is needed, after items exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TOOLS = TABS.register("tools", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.blockforgedmoretools.tools"))
            .icon(() -> new ItemStack(ModItems.TIN.pickaxe().get()))
            .displayItems((parameters, output) -> {
                // Entries appear in call order, so each material's built-in entries come directly
                // before its tools, and the line order here is the order players see. The id
                // string goes only to BuiltinMaterialRegistry and the family only to addTools, so
                // each line must name the same material twice by hand.
                addToolFamily(output, "tin", ModItems.TIN);
                addToolFamily(output, "silver", ModItems.SILVER);
                addToolFamily(output, "lead", ModItems.LEAD);
                addToolFamily(output, "nickel", ModItems.NICKEL);
                addToolFamily(output, "palladium", ModItems.PALLADIUM);
                addToolFamily(output, "uranium", ModItems.URANIUM);
                addToolFamily(output, "tempered_iron", ModItems.TEMPERED_IRON);
                addToolFamily(output, "osmium", ModItems.OSMIUM);
                addToolFamily(output, "steel", ModItems.STEEL);
                addToolFamily(output, "bronze", ModItems.BRONZE);
                addToolFamily(output, "cupronickel", ModItems.CUPRONICKEL);
                addToolFamily(output, "electrum", ModItems.ELECTRUM);
                addToolFamily(output, "invar", ModItems.INVAR);
                addToolFamily(output, "redstone_alloy", ModItems.REDSTONE_ALLOY);
                addToolFamily(output, "energized_copper", ModItems.ENERGIZED_COPPER);
                addToolFamily(output, "energized_gold", ModItems.ENERGIZED_GOLD);
                addToolFamily(output, "advanced_alloy", ModItems.ADVANCED_ALLOY);
                addToolFamily(output, "crystallized_alloy", ModItems.CRYSTALLIZED_ALLOY);
                addToolFamily(output, "energized_alloy", ModItems.ENERGIZED_ALLOY);
                addToolFamily(output, "shielding_alloy", ModItems.SHIELDING_ALLOY);
                addToolFamily(output, "netherite_alloy", ModItems.NETHERITE_ALLOY);
                addToolFamily(output, "refined_glowstone", ModItems.REFINED_GLOWSTONE);
                addToolFamily(output, "refined_obsidian", ModItems.REFINED_OBSIDIAN);
                addToolFamily(output, "crystallized_lapis_lazuli", ModItems.CRYSTALLIZED_LAPIS_LAZULI);
                addToolFamily(output, "aquamarine", ModItems.AQUAMARINE);
                addToolFamily(output, "bloodstone", ModItems.BLOODSTONE);
                addToolFamily(output, "cubic_zirconia", ModItems.CUBIC_ZIRCONIA);
                addToolFamily(output, "ruby", ModItems.RUBY);
                addToolFamily(output, "sapphire", ModItems.SAPPHIRE);
                addToolFamily(output, "topaz", ModItems.TOPAZ);
                addToolFamily(output, "rubidium", ModItems.RUBIDIUM);
                addToolFamily(output, "starshard", ModItems.STARSHARD);
                addToolFamily(output, "tenumbrum", ModItems.TENUMBRUM);
            })
            .build());

    /**
     * Uses the tin chestplate as its icon. Unlike the tools tab, it takes no material id, so no
     * built-in material entries appear here.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARMORS = TABS.register("armors", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.blockforgedmoretools.armors"))
            .icon(() -> new ItemStack(ModItems.TIN.chestplate().get()))
            .displayItems((parameters, output) -> {
                // Keeps the same material order as the tools tab, so the two tabs list materials
                // alike.
                addArmor(output, ModItems.TIN);
                addArmor(output, ModItems.SILVER);
                addArmor(output, ModItems.LEAD);
                addArmor(output, ModItems.NICKEL);
                addArmor(output, ModItems.PALLADIUM);
                addArmor(output, ModItems.URANIUM);
                addArmor(output, ModItems.TEMPERED_IRON);
                addArmor(output, ModItems.OSMIUM);
                addArmor(output, ModItems.STEEL);
                addArmor(output, ModItems.BRONZE);
                addArmor(output, ModItems.CUPRONICKEL);
                addArmor(output, ModItems.ELECTRUM);
                addArmor(output, ModItems.INVAR);
                addArmor(output, ModItems.REDSTONE_ALLOY);
                addArmor(output, ModItems.ENERGIZED_COPPER);
                addArmor(output, ModItems.ENERGIZED_GOLD);
                addArmor(output, ModItems.ADVANCED_ALLOY);
                addArmor(output, ModItems.CRYSTALLIZED_ALLOY);
                addArmor(output, ModItems.ENERGIZED_ALLOY);
                addArmor(output, ModItems.SHIELDING_ALLOY);
                addArmor(output, ModItems.NETHERITE_ALLOY);
                addArmor(output, ModItems.REFINED_GLOWSTONE);
                addArmor(output, ModItems.REFINED_OBSIDIAN);
                addArmor(output, ModItems.CRYSTALLIZED_LAPIS_LAZULI);
                addArmor(output, ModItems.AQUAMARINE);
                addArmor(output, ModItems.BLOODSTONE);
                addArmor(output, ModItems.CUBIC_ZIRCONIA);
                addArmor(output, ModItems.RUBY);
                addArmor(output, ModItems.SAPPHIRE);
                addArmor(output, ModItems.TOPAZ);
                addArmor(output, ModItems.RUBIDIUM);
                addArmor(output, ModItems.STARSHARD);
                addArmor(output, ModItems.TENUMBRUM);
            })
            .build());

    private ModCreativeTabs() {
    }

    /**
     * The built-in entries are added first, so they precede the five tools for the same material.
     */
    private static void addToolFamily(CreativeModeTab.Output output, String materialId, ModItems.EquipmentFamily family) {
        BuiltinMaterialRegistry.addToCreativeTab(output, materialId);
        addTools(output, family);
    }

    /**
     * Calls get() on each holder, so this runs only once the items are registered. The sword,
     * pickaxe, axe, shovel, hoe order repeats for every material.
     */
    private static void addTools(CreativeModeTab.Output output, ModItems.EquipmentFamily family) {
        output.accept(family.sword().get());
        output.accept(family.pickaxe().get());
        output.accept(family.axe().get());
        output.accept(family.shovel().get());
        output.accept(family.hoe().get());
    }

    /**
     * Adds the pieces in helmet, chestplate, leggings, boots order for each family.
     */
    private static void addArmor(CreativeModeTab.Output output, ModItems.EquipmentFamily family) {
        output.accept(family.helmet().get());
        output.accept(family.chestplate().get());
        output.accept(family.leggings().get());
        output.accept(family.boots().get());
    }

    /**
     * Attaches the deferred register to the mod event bus. Until this is called, neither tab is
     * registered and the holders above stay unbound.
     */
    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}
