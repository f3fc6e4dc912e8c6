/*
 * Checks the mod's two creative tabs and the stats its items carry, after the static block has
 * registered the mod's content with StandInLoader.load(). Tabs are rebuilt on each build call, and
 * their display items are compared as id paths from TestWorld.ids, so order and counts are both
 * asserted. Two tests switch materials through BuiltinMaterialsConfig's spec, and the AfterEach
 * hook reapplies a parsed config after every test.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.electronwill.nightconfig.toml.TomlParser;
import com.galbemex.blockforged.tool.MiningTier;
import com.galbemex.blockforged.tool.ToolStackData;
import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ItemsAndTabsTest {
    /**
     * Tool kinds looped over in the tier checks.
     */
    private static final List<String> TOOLS = List.of("sword", "pickaxe", "axe", "shovel", "hoe");
    /**
     * Armor pieces in the order each material's set appears in the armors tab, so entry i must end
     * in ARMOR.get(i % 4).
     */
    private static final List<String> ARMOR = List.of("helmet", "chestplate", "leggings", "boots");

    static {
        // Runs once when the class loads, before any test or tab helper looks anything up in the
        // registries.
        StandInLoader.load();
    }

    /**
     * Looks the tab up by path under the mod's namespace in the creative tab registry.
     */
    private static CreativeModeTab tab(String path) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath(BlockforgedMoreTools.MOD_ID, path));
    }

    /** The tab's contents as the host builds them when a player opens it. */
    private static List<String> build(String path) {
        CreativeModeTab tab = tab(path);
        // The contents are rebuilt on every call, so the lists reflect whatever config is in force
        // at that moment.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        return TestWorld.ids(tab.getDisplayItems());
    }

    private static Item.Properties props(String path) {
        return TestWorld.stack(path).getItem().properties();
    }

    @AfterEach
    void restoreDefaults() {
        // Reapplies the spec from a freshly parsed config so material switches made by one test
        // don't reach the next.
        BuiltinMaterialsConfig.SPEC.acceptConfig(new TomlParser().parse(""));
    }

    @Test
    void tabsListEveryItemGroupedByMaterial() {
        List<String> tools = build("tools");
        List<String> armors = build("armors");
        // 19 non-tool items plus 5 tools for each of 33 materials gives 184; armor is 4 pieces for
        // each of 33 materials, 132.
        assertEquals(19 + 33 * 5, tools.size());
        assertEquals(33 * 4, armors.size());
        Set<String> all = new HashSet<>(tools);
        all.addAll(armors);
        // 184 + 132 = 316 distinct ids, so no id appears in both tabs and together they cover
        // every item the mod registers.
        assertEquals(316, all.size());
        assertEquals(List.of("tin_sword", "tin_pickaxe", "tin_axe", "tin_shovel", "tin_hoe"), tools.subList(0, 5));
        // A material's extra items come just before its tools: entries 30 to 36 hold
        // gilded_iron_billet and tempered_iron, then the five tempered_iron tools in TOOLS order.
        assertEquals(List.of("gilded_iron_billet", "tempered_iron", "tempered_iron_sword", "tempered_iron_pickaxe",
            "tempered_iron_axe", "tempered_iron_shovel", "tempered_iron_hoe"), tools.subList(30, 37));
        assertEquals(List.of("steel_ingot", "steel_sword"), tools.subList(42, 44));
        for (int i = 0; i < armors.size(); i++) {
            assertTrue(armors.get(i).endsWith("_" + ARMOR.get(i % 4)), armors.get(i));
        }
        // Materials come in the same order in both tabs: the prefixes of the sword ids match the
        // prefixes of the helmet ids one for one.
        assertEquals(tools.stream().filter(id -> id.endsWith("_sword")).map(id -> id.replace("_sword", "")).toList(),
            armors.stream().filter(id -> id.endsWith("_helmet")).map(id -> id.replace("_helmet", "")).toList());
        assertEquals("itemGroup.blockforgedmoretools.tools", tab("tools").getDisplayName().getKey());
        assertEquals("itemGroup.blockforgedmoretools.armors", tab("armors").getDisplayName().getKey());
        assertEquals(List.of("tin_pickaxe", "tin_chestplate"),
            TestWorld.ids(List.of(tab("tools").getIconItem(), tab("armors").getIconItem())));
    }

    @Test
    void disabledMaterialLosesFallbackItemsButKeepsTools() {
        BuiltinMaterialsConfig.SPEC.acceptConfig(new TomlParser().parse(
            "[builtin_materials.disable_materials]\n\"blockforgedmoretools:steel_ingot\" = \"DISABLE\"\n"));
        List<String> tools = build("tools");
        // Disabling steel_ingot removes just that entry, so steel_sword slides from index 43 to
        // 42, while gilded_iron_billet, another material's extra, stays.
        assertEquals(19 + 33 * 5 - 1, tools.size());
        assertFalse(tools.contains("steel_ingot"));
        assertEquals("steel_sword", tools.get(42));
        assertTrue(tools.contains("gilded_iron_billet"));

        // Switching built-in materials off leaves only the 165 tool-marked stacks in the tools
        // tab, dropping all 19 extras, while the armors tab keeps its 132.
        BuiltinMaterialsConfig.SPEC.acceptConfig(new TomlParser().parse("[builtin_materials]\nenabled = \"OFF\"\n"));
        tools = build("tools");
        assertEquals(33 * 5, tools.size());
        assertTrue(tools.stream().allMatch(id -> TestWorld.stack(id).has(ToolStackData.TOOL_MARK)));
        assertEquals(33 * 4, build("armors").size());
    }

    @Test
    void toolStatsComeFromMaterialAndAttackSpeedSet() {
        Item.Properties sword = props("tin_sword");
        assertEquals(170, TestWorld.stack("tin_sword").getMaxDamage());
        // Target damage 5.0 less the player's base 1 is a modifier of 4.0.
        assertEquals(4.0F, sword.attackDamage, 1e-4);
        assertEquals(-2.4F, sword.attackSpeed, 1e-4);
        // Each tool kind gets its own damage modifier from the same material: tin gives 7.0 for
        // the axe, 2.0 for the pickaxe, 2.5 for the shovel and 0.0 for the hoe, and the axe is
        // also slower at -3.2.
        assertEquals(7.0F, props("tin_axe").attackDamage, 1e-4);
        assertEquals(-3.2F, props("tin_axe").attackSpeed, 1e-4);
        assertEquals(2.0F, props("tin_pickaxe").attackDamage, 1e-4);
        assertEquals(2.5F, props("tin_shovel").attackDamage, 1e-4);
        assertEquals(0.0F, props("tin_hoe").attackDamage, 1e-4);
        // Sword attack speed varies by material: silver is -1.6 and lead is -2.8, against tin's
        // -2.4.
        assertEquals(-1.6F, props("silver_sword").attackSpeed, 1e-4);
        assertEquals(-2.8F, props("lead_sword").attackSpeed, 1e-4);
    }

    @Test
    void piecesCarryTheirMaterialTierDurabilityAndFireResistance() {
        // Armor durability and defense depend on material and piece: a tin chestplate has 150 and
        // 4, netherite_alloy boots 630 and 4.
        assertEquals(150, TestWorld.stack("tin_chestplate").getMaxDamage());
        assertEquals(4, props("tin_chestplate").armorDefense);
        assertEquals(630, TestWorld.stack("netherite_alloy_boots").getMaxDamage());
        assertEquals(4, props("netherite_alloy_boots").armorDefense);
        // Fire resistance follows the material across all nine pieces: nickel and netherite_alloy
        // pieces have it and tin pieces do not, yet the plain netherite_alloy item lacks it.
        for (String piece : List.of("sword", "pickaxe", "axe", "shovel", "hoe", "helmet", "chestplate", "leggings", "boots")) {
            assertTrue(props("nickel_" + piece).fireResistant, piece);
            assertTrue(props("netherite_alloy_" + piece).fireResistant, piece);
            assertFalse(props("tin_" + piece).fireResistant, piece);
        }
        assertFalse(props("netherite_alloy").fireResistant);
        // Each tool stack records its material id and mining tier: tin tools mine at COPPER,
        // starshard tools at NETHERITE.
        for (String tool : TOOLS) {
            ItemStack tin = TestWorld.stack("tin_" + tool);
            ItemStack starshard = TestWorld.stack("starshard_" + tool);
            assertEquals("tin", ToolStackData.getMaterialId(tin));
            assertEquals(MiningTier.COPPER, ToolStackData.getMiningTier(tin));
            assertEquals("starshard", ToolStackData.getMaterialId(starshard));
            assertEquals(MiningTier.NETHERITE, ToolStackData.getMiningTier(starshard));
        }
    }
}
