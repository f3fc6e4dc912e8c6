/*
 * Registers the mod's items on one DeferredRegister. These are plain material items, each handed
 * to BuiltinMaterialRegistry.track under a material id, plus one equipment family per material
 * built by family(): five tools and four armor pieces. Static fields initialise top to bottom, so
 * every registerItem call happens while this class loads, and the DeferredItem holders resolve
 * only after register() attaches ITEMS to the mod event bus and the registry event fires. Each
 * family threads one material id, tool material, armor definition, mining tier, damage targets,
 * speed profile and fire flag into the per-piece builders. All of those builders share
 * maybeFireResistant, and the tool builders also share ToolStackData.markTool.
 */
package com.galbemex.blockforgedmoretools.registry;

import com.galbemex.blockforged.armor.BlockforgedArmorItem;
import com.galbemex.blockforged.armor.ModArmorMaterials;
import com.galbemex.blockforged.tool.BlockforgedToolItems;
import com.galbemex.blockforged.tool.MiningTier;
import com.galbemex.blockforged.tool.ToolStackData;
import com.galbemex.blockforgedmoretools.builtin.BuiltinMaterialRegistry;
import com.galbemex.blockforgedmoretools.equipment.ModEquipmentMaterials;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    /**
     * Every item in this class is added here under the blockforgedmoretools namespace. It must
     * stay above all other fields: the initialisers below use it by simple name and would not
     * compile if it moved down. The builder methods read it at call time, so they would see null
     * if it were not yet set. Registry names must be unique within it.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("blockforgedmoretools");
    /**
     * Registers a plain item named aquamarine and passes its holder to track under the material id
     * aquamarine. The field stores whatever track returns.
     */
    public static final DeferredItem<Item> AQUAMARINE_MATERIAL = BuiltinMaterialRegistry.track(
            "aquamarine",
            ITEMS.registerSimpleItem("aquamarine")
    );
    public static final DeferredItem<Item> BLOODSTONE_MATERIAL = BuiltinMaterialRegistry.track(
            "bloodstone",
            ITEMS.registerSimpleItem("bloodstone")
    );
    /**
     * The crimson_core item is tracked under the bloodstone id, the same id used for
     * BLOODSTONE_MATERIAL. One material id can therefore carry several items, and the registry
     * name need not match the tracked id.
     */
    public static final DeferredItem<Item> CRIMSON_CORE = BuiltinMaterialRegistry.track(
            "bloodstone",
            ITEMS.registerSimpleItem("crimson_core")
    );
    public static final DeferredItem<Item> RUBIDIUM_MATERIAL = BuiltinMaterialRegistry.track(
            "rubidium",
            ITEMS.registerSimpleItem("rubidium")
    );
    /**
     * reactive_core shares the rubidium id with RUBIDIUM_MATERIAL, just as crimson_core shares
     * bloodstone.
     */
    public static final DeferredItem<Item> REACTIVE_CORE = BuiltinMaterialRegistry.track(
            "rubidium",
            ITEMS.registerSimpleItem("reactive_core")
    );
    public static final DeferredItem<Item> STARSHARD_MATERIAL = BuiltinMaterialRegistry.track(
            "starshard",
            ITEMS.registerSimpleItem("starshard")
    );
    public static final DeferredItem<Item> TENUMBRUM_MATERIAL = BuiltinMaterialRegistry.track(
            "tenumbrum",
            ITEMS.registerSimpleItem("tenumbrum")
    );
    public static final DeferredItem<Item> SHIELDING_ALLOY_MATERIAL = BuiltinMaterialRegistry.track(
            "shielding_alloy",
            ITEMS.registerSimpleItem("shielding_alloy")
    );
    public static final DeferredItem<Item> CRYSTALLIZED_LAPIS_LAZULI_MATERIAL = BuiltinMaterialRegistry.track(
            "crystallized_lapis_lazuli",
            ITEMS.registerSimpleItem("crystallized_lapis_lazuli")
    );
    public static final DeferredItem<Item> CRYSTALLIZED_ALLOY_MATERIAL = BuiltinMaterialRegistry.track(
            "crystallized_alloy",
            ITEMS.registerSimpleItem("crystallized_alloy")
    );
    public static final DeferredItem<Item> ENERGIZED_ALLOY_MATERIAL = BuiltinMaterialRegistry.track(
            "energized_alloy",
            ITEMS.registerSimpleItem("energized_alloy")
    );
    public static final DeferredItem<Item> ADVANCED_ALLOY_MATERIAL = BuiltinMaterialRegistry.track(
            "advanced_alloy",
            ITEMS.registerSimpleItem("advanced_alloy")
    );
    public static final DeferredItem<Item> NETHERITE_ALLOY_MATERIAL = BuiltinMaterialRegistry.track(
            "netherite_alloy",
            ITEMS.registerSimpleItem("netherite_alloy")
    );
    /**
     * The registry name steel_ingot differs from the tracked id steel. The STEEL family below
     * builds its names from steel (steel_sword, steel_helmet and so on), so none of them collide
     * with steel_ingot.
     */
    public static final DeferredItem<Item> STEEL_MATERIAL = BuiltinMaterialRegistry.track(
            "steel",
            ITEMS.registerSimpleItem("steel_ingot")
    );
    public static final DeferredItem<Item> REDSTONE_ALLOY_MATERIAL = BuiltinMaterialRegistry.track(
            "redstone_alloy",
            ITEMS.registerSimpleItem("redstone_alloy")
    );
    public static final DeferredItem<Item> ENERGIZED_COPPER_MATERIAL = BuiltinMaterialRegistry.track(
            "energized_copper",
            ITEMS.registerSimpleItem("energized_copper")
    );
    public static final DeferredItem<Item> ENERGIZED_GOLD_MATERIAL = BuiltinMaterialRegistry.track(
            "energized_gold",
            ITEMS.registerSimpleItem("energized_gold")
    );
    /**
     * gilded_iron_billet is tracked under tempered_iron, alongside TEMPERED_IRON_MATERIAL.
     */
    public static final DeferredItem<Item> GILDED_IRON_BILLET = BuiltinMaterialRegistry.track(
            "tempered_iron",
            ITEMS.registerSimpleItem("gilded_iron_billet")
    );
    public static final DeferredItem<Item> TEMPERED_IRON_MATERIAL = BuiltinMaterialRegistry.track(
            "tempered_iron",
            ITEMS.registerSimpleItem("tempered_iron")
    );

    /**
     * Arguments, in order: id, tool material, armor definition, base mining tier, sword target
     * damage, axe target damage, speed profile, fire flag. For tin this registers tin_sword,
     * tin_pickaxe, tin_axe, tin_shovel, tin_hoe, tin_helmet, tin_chestplate, tin_leggings and
     * tin_boots. The sword's total attack damage comes to 5.0 and the axe's damage target is 8.0,
     * three higher.
     */
    public static final EquipmentFamily TIN = family(
            "tin",
            ModEquipmentMaterials.TIN_TOOL,
            ModEquipmentMaterials.TIN_ARMOR,
            MiningTier.COPPER,
            5.0F,
            8.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    /**
     * SILVER uses the faster speed profile, so its sword swings 4.0 - 1.6 = 2.4 times per second
     * against 1.6 for a NORMAL sword.
     */
    public static final EquipmentFamily SILVER = family(
            "silver",
            ModEquipmentMaterials.SILVER_TOOL,
            ModEquipmentMaterials.SILVER_ARMOR,
            MiningTier.IRON,
            6.0F,
            9.0F,
            StandardAttackSpeeds.FIFTY_PERCENT_FASTER,
            false
    );
    /**
     * LEAD pairs a high 8.0 sword target with the HEAVY profile, so the sword swings 4.0 - 2.8 =
     * 1.2 times per second.
     */
    public static final EquipmentFamily LEAD = family(
            "lead",
            ModEquipmentMaterials.LEAD_TOOL,
            ModEquipmentMaterials.LEAD_ARMOR,
            MiningTier.IRON,
            8.0F,
            11.0F,
            StandardAttackSpeeds.HEAVY,
            false
    );
    /**
     * NICKEL passes true for fire resistance, so each of its nine items is built from
     * fireResistant properties. The only other family that passes true is NETHERITE_ALLOY.
     */
    public static final EquipmentFamily NICKEL = family(
            "nickel",
            ModEquipmentMaterials.NICKEL_TOOL,
            ModEquipmentMaterials.NICKEL_ARMOR,
            MiningTier.IRON,
            6.5F,
            9.5F,
            StandardAttackSpeeds.NORMAL,
            true
    );
    /**
     * The DIAMOND tier here reaches only the five tools, through markTool. The armor builder never
     * receives the tier.
     */
    public static final EquipmentFamily URANIUM = family(
            "uranium",
            ModEquipmentMaterials.URANIUM_TOOL,
            ModEquipmentMaterials.URANIUM_ARMOR,
            MiningTier.DIAMOND,
            7.0F,
            10.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily PALLADIUM = family(
            "palladium",
            ModEquipmentMaterials.PALLADIUM_TOOL,
            ModEquipmentMaterials.PALLADIUM_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily OSMIUM = family(
            "osmium",
            ModEquipmentMaterials.OSMIUM_TOOL,
            ModEquipmentMaterials.OSMIUM_ARMOR,
            MiningTier.DIAMOND,
            8.0F,
            11.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily REFINED_GLOWSTONE = family(
            "refined_glowstone",
            ModEquipmentMaterials.REFINED_GLOWSTONE_TOOL,
            ModEquipmentMaterials.REFINED_GLOWSTONE_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    /**
     * NETHERITE tier with sword 9.0 and axe 12.0, the highest targets in this class;
     * NETHERITE_ALLOY and STARSHARD use the same pair.
     */
    public static final EquipmentFamily REFINED_OBSIDIAN = family(
            "refined_obsidian",
            ModEquipmentMaterials.REFINED_OBSIDIAN_TOOL,
            ModEquipmentMaterials.REFINED_OBSIDIAN_ARMOR,
            MiningTier.NETHERITE,
            9.0F,
            12.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    /**
     * This family's names start with steel, distinct from the plain steel_ingot item registered
     * above.
     */
    public static final EquipmentFamily STEEL = family(
            "steel",
            ModEquipmentMaterials.STEEL_TOOL,
            ModEquipmentMaterials.STEEL_ARMOR,
            MiningTier.IRON,
            7.0F,
            10.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily BRONZE = family(
            "bronze",
            ModEquipmentMaterials.BRONZE_TOOL,
            ModEquipmentMaterials.BRONZE_ARMOR,
            MiningTier.IRON,
            6.5F,
            9.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily CUPRONICKEL = family(
            "cupronickel",
            ModEquipmentMaterials.CUPRONICKEL_TOOL,
            ModEquipmentMaterials.CUPRONICKEL_ARMOR,
            MiningTier.IRON,
            6.5F,
            9.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily ELECTRUM = family(
            "electrum",
            ModEquipmentMaterials.ELECTRUM_TOOL,
            ModEquipmentMaterials.ELECTRUM_ARMOR,
            MiningTier.IRON,
            6.0F,
            9.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily INVAR = family(
            "invar",
            ModEquipmentMaterials.INVAR_TOOL,
            ModEquipmentMaterials.INVAR_ARMOR,
            MiningTier.DIAMOND,
            7.0F,
            10.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily TEMPERED_IRON = family(
            "tempered_iron",
            ModEquipmentMaterials.TEMPERED_IRON_TOOL,
            ModEquipmentMaterials.TEMPERED_IRON_ARMOR,
            MiningTier.DIAMOND,
            7.0F,
            10.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily REDSTONE_ALLOY = family(
            "redstone_alloy",
            ModEquipmentMaterials.REDSTONE_ALLOY_TOOL,
            ModEquipmentMaterials.REDSTONE_ALLOY_ARMOR,
            MiningTier.IRON,
            6.5F,
            9.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily ENERGIZED_COPPER = family(
            "energized_copper",
            ModEquipmentMaterials.ENERGIZED_COPPER_TOOL,
            ModEquipmentMaterials.ENERGIZED_COPPER_ARMOR,
            MiningTier.IRON,
            6.5F,
            9.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily ENERGIZED_GOLD = family(
            "energized_gold",
            ModEquipmentMaterials.ENERGIZED_GOLD_TOOL,
            ModEquipmentMaterials.ENERGIZED_GOLD_ARMOR,
            MiningTier.DIAMOND,
            7.0F,
            10.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily ADVANCED_ALLOY = family(
            "advanced_alloy",
            ModEquipmentMaterials.ADVANCED_ALLOY_TOOL,
            ModEquipmentMaterials.ADVANCED_ALLOY_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily CRYSTALLIZED_ALLOY = family(
            "crystallized_alloy",
            ModEquipmentMaterials.CRYSTALLIZED_ALLOY_TOOL,
            ModEquipmentMaterials.CRYSTALLIZED_ALLOY_ARMOR,
            MiningTier.DIAMOND,
            8.0F,
            11.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily ENERGIZED_ALLOY = family(
            "energized_alloy",
            ModEquipmentMaterials.ENERGIZED_ALLOY_TOOL,
            ModEquipmentMaterials.ENERGIZED_ALLOY_ARMOR,
            MiningTier.NETHERITE,
            8.5F,
            11.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    /**
     * Together with NICKEL, this is the only family passing true, so all nine netherite_alloy
     * items are fire resistant.
     */
    public static final EquipmentFamily NETHERITE_ALLOY = family(
            "netherite_alloy",
            ModEquipmentMaterials.NETHERITE_ALLOY_TOOL,
            ModEquipmentMaterials.NETHERITE_ALLOY_ARMOR,
            MiningTier.NETHERITE,
            9.0F,
            12.0F,
            StandardAttackSpeeds.NORMAL,
            true
    );
    public static final EquipmentFamily SHIELDING_ALLOY = family(
            "shielding_alloy",
            ModEquipmentMaterials.SHIELDING_ALLOY_TOOL,
            ModEquipmentMaterials.SHIELDING_ALLOY_ARMOR,
            MiningTier.DIAMOND,
            8.0F,
            11.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily CRYSTALLIZED_LAPIS_LAZULI = family(
            "crystallized_lapis_lazuli",
            ModEquipmentMaterials.CRYSTALLIZED_LAPIS_LAZULI_TOOL,
            ModEquipmentMaterials.CRYSTALLIZED_LAPIS_LAZULI_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily AQUAMARINE = family(
            "aquamarine",
            ModEquipmentMaterials.AQUAMARINE_TOOL,
            ModEquipmentMaterials.AQUAMARINE_ARMOR,
            MiningTier.DIAMOND,
            7.0F,
            10.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily BLOODSTONE = family(
            "bloodstone",
            ModEquipmentMaterials.BLOODSTONE_TOOL,
            ModEquipmentMaterials.BLOODSTONE_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily CUBIC_ZIRCONIA = family(
            "cubic_zirconia",
            ModEquipmentMaterials.CUBIC_ZIRCONIA_TOOL,
            ModEquipmentMaterials.CUBIC_ZIRCONIA_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily RUBY = family(
            "ruby",
            ModEquipmentMaterials.RUBY_TOOL,
            ModEquipmentMaterials.RUBY_ARMOR,
            MiningTier.DIAMOND,
            8.0F,
            11.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily SAPPHIRE = family(
            "sapphire",
            ModEquipmentMaterials.SAPPHIRE_TOOL,
            ModEquipmentMaterials.SAPPHIRE_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily TOPAZ = family(
            "topaz",
            ModEquipmentMaterials.TOPAZ_TOOL,
            ModEquipmentMaterials.TOPAZ_ARMOR,
            MiningTier.DIAMOND,
            7.5F,
            10.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily RUBIDIUM = family(
            "rubidium",
            ModEquipmentMaterials.RUBIDIUM_TOOL,
            ModEquipmentMaterials.RUBIDIUM_ARMOR,
            MiningTier.DIAMOND,
            8.0F,
            11.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    public static final EquipmentFamily STARSHARD = family(
            "starshard",
            ModEquipmentMaterials.STARSHARD_TOOL,
            ModEquipmentMaterials.STARSHARD_ARMOR,
            MiningTier.NETHERITE,
            9.0F,
            12.0F,
            StandardAttackSpeeds.NORMAL,
            false
    );
    /**
     * As the last family, its nine entries are queued after every other family's, since
     * registration follows declaration order.
     */
    public static final EquipmentFamily TENUMBRUM = family(
            "tenumbrum",
            ModEquipmentMaterials.TENUMBRUM_TOOL,
            ModEquipmentMaterials.TENUMBRUM_ARMOR,
            MiningTier.NETHERITE,
            8.5F,
            11.5F,
            StandardAttackSpeeds.NORMAL,
            false
    );

    /**
     * These fields expose holders that TIN already registered, so no new entries are created here.
     * Every other family is reached only through its EquipmentFamily accessors.
     */
    public static final DeferredItem<Item> TIN_SWORD = TIN.sword();
    public static final DeferredItem<Item> TIN_PICKAXE = TIN.pickaxe();
    public static final DeferredItem<AxeItem> TIN_AXE = TIN.axe();
    public static final DeferredItem<ShovelItem> TIN_SHOVEL = TIN.shovel();
    public static final DeferredItem<HoeItem> TIN_HOE = TIN.hoe();
    public static final DeferredItem<BlockforgedArmorItem> TIN_HELMET = TIN.helmet();
    public static final DeferredItem<BlockforgedArmorItem> TIN_CHESTPLATE = TIN.chestplate();
    public static final DeferredItem<BlockforgedArmorItem> TIN_LEGGINGS = TIN.leggings();
    public static final DeferredItem<BlockforgedArmorItem> TIN_BOOTS = TIN.boots();

    private ModItems() {
    }

    /**
     * Registers the nine pieces of one material in a fixed order, first sword, pickaxe, axe,
     * shovel and hoe, then helmet to boots, and bundles their holders. Only the sword and axe take
     * caller-chosen damage targets; the pickaxe, shovel and hoe use fixed baselines inside their
     * builders. Every piece gets the same material id and fire flag. Calling it twice with one
     * materialId would repeat all nine registry names.
     */
    private static EquipmentFamily family(
            String materialId,
            ToolMaterial material,
            ModArmorMaterials.ArmorDefinition armorDefinition,
            MiningTier baseTier,
            float swordDamage,
            float axeDamage,
            StandardAttackSpeeds attackSpeeds,
            boolean fireResistant
    ) {
        DeferredItem<Item> sword = sword(materialId, material, baseTier, swordDamage, attackSpeeds.sword(), fireResistant);
        DeferredItem<Item> pickaxe = pickaxe(materialId, material, baseTier, attackSpeeds.pickaxe(), fireResistant);
        DeferredItem<AxeItem> axe = axe(materialId, material, baseTier, axeDamage, attackSpeeds.axe(), fireResistant);
        DeferredItem<ShovelItem> shovel = shovel(materialId, material, baseTier, attackSpeeds.shovel(), fireResistant);
        DeferredItem<HoeItem> hoe = hoe(materialId, material, baseTier, attackSpeeds.hoe(), fireResistant);
        // The piece id becomes the name suffix, so with materialId tin this entry is tin_helmet.
        DeferredItem<BlockforgedArmorItem> helmet = armor(
                materialId,
                "helmet",
                ArmorType.HELMET,
                armorDefinition,
                fireResistant
        );
        DeferredItem<BlockforgedArmorItem> chestplate = armor(
                materialId,
                "chestplate",
                ArmorType.CHESTPLATE,
                armorDefinition,
                fireResistant
        );
        DeferredItem<BlockforgedArmorItem> leggings = armor(
                materialId,
                "leggings",
                ArmorType.LEGGINGS,
                armorDefinition,
                fireResistant
        );
        DeferredItem<BlockforgedArmorItem> boots = armor(
                materialId,
                "boots",
                ArmorType.BOOTS,
                armorDefinition,
                fireResistant
        );
        return new EquipmentFamily(sword, pickaxe, axe, shovel, hoe, helmet, chestplate, leggings, boots);
    }

    /**
     * Registers materialId_sword as a BlockforgedToolItems.Generic. Its properties first get the
     * vanilla sword setup and are then passed through markTool with the base tier and material id.
     */
    private static DeferredItem<Item> sword(
            String materialId,
            ToolMaterial material,
            MiningTier baseTier,
            float targetAttackDamage,
            float attackSpeed,
            boolean fireResistant
    ) {
        // Vanilla sword damage is the player's base 1.0 plus the value given to sword() plus the
        // material's attackDamageBonus, so subtracting both makes the total land on
        // targetAttackDamage. Example: a target of 5.0 with a bonus of 2.0 gives a baseline of
        // 2.0, and 1.0 + 2.0 + 2.0 = 5.0.
        float attackDamageBaseline = targetAttackDamage - 1.0F - material.attackDamageBonus();
        // registerItem supplies the properties to this factory when the entry is created; the
        // factory's result is the item stored in the holder.
        return ITEMS.registerItem(
                materialId + "_sword",
                BlockforgedToolItems.Generic::new,
                properties -> ToolStackData.markTool(
                        maybeFireResistant(properties, fireResistant)
                        .sword(material, attackDamageBaseline, attackSpeed),
                        baseTier,
                        materialId
                )
        );
    }

    /**
     * Registers materialId_pickaxe as a Generic item, in the same pattern as the sword but with no
     * damage target.
     */
    private static DeferredItem<Item> pickaxe(
            String materialId,
            ToolMaterial material,
            MiningTier baseTier,
            float attackSpeed,
            boolean fireResistant
    ) {
        // The pickaxe damage is a fixed 1.0 before the material bonus is added, so its total
        // follows the material. With a bonus of 2.0 it comes to 1.0 + 1.0 + 2.0 = 4.0.
        return ITEMS.registerItem(
                materialId + "_pickaxe",
                BlockforgedToolItems.Generic::new,
                properties -> ToolStackData.markTool(
                        maybeFireResistant(properties, fireResistant)
                        .pickaxe(material, 1.0F, attackSpeed),
                        baseTier,
                        materialId
                )
        );
    }

    /**
     * Registers materialId_axe as a BlockforgedToolItems.Axe, which the declared type makes an
     * AxeItem.
     */
    private static DeferredItem<AxeItem> axe(
            String materialId,
            ToolMaterial material,
            MiningTier baseTier,
            float targetAttackDamage,
            float attackSpeed,
            boolean fireResistant
    ) {
        // The same correction as the sword, but the result goes to the Axe constructor instead of
        // to properties.sword(). For example, a target of 8.0 and a bonus of 2.0 yields 5.0.
        float attackDamageBaseline = targetAttackDamage - 1.0F - material.attackDamageBonus();
        // In this builder markTool runs on the properties before the constructor receives them.
        // The sword and pickaxe instead apply their tool setup first and call markTool last.
        return ITEMS.registerItem(
                materialId + "_axe",
                properties -> new BlockforgedToolItems.Axe(
                        material,
                        attackDamageBaseline,
                        attackSpeed,
                        ToolStackData.markTool(
                                maybeFireResistant(properties, fireResistant),
                                baseTier,
                                materialId
                        )
                )
        );
    }

    /**
     * Registers materialId_shovel as a BlockforgedToolItems.Shovel built from the marked
     * properties.
     */
    private static DeferredItem<ShovelItem> shovel(
            String materialId,
            ToolMaterial material,
            MiningTier baseTier,
            float attackSpeed,
            boolean fireResistant
    ) {
        // The fixed 1.5 is not corrected for the material bonus, so shovel damage varies between
        // materials the way pickaxe damage does.
        return ITEMS.registerItem(
                materialId + "_shovel",
                properties -> new BlockforgedToolItems.Shovel(
                        material,
                        1.5F,
                        attackSpeed,
                        ToolStackData.markTool(
                                maybeFireResistant(properties, fireResistant),
                                baseTier,
                                materialId
                        )
                )
        );
    }

    /**
     * Registers materialId_hoe as a BlockforgedToolItems.Hoe built from the marked properties.
     */
    private static DeferredItem<HoeItem> hoe(
            String materialId,
            ToolMaterial material,
            MiningTier baseTier,
            float attackSpeed,
            boolean fireResistant
    ) {
        // The hoe passes a fixed -1.0 damage value, which is likewise not offset by the material
        // bonus.
        return ITEMS.registerItem(
                materialId + "_hoe",
                properties -> new BlockforgedToolItems.Hoe(
                        material,
                        -1.0F,
                        attackSpeed,
                        ToolStackData.markTool(
                                maybeFireResistant(properties, fireResistant),
                                baseTier,
                                materialId
                        )
                )
        );
    }

    /**
     * Registers materialId_pieceId as a BlockforgedArmorItem. Tier and markTool are not involved;
     * the definition supplies the material, and durability comes from ModEquipmentMaterials.
     */
    private static DeferredItem<BlockforgedArmorItem> armor(
            String materialId,
            String pieceId,
            ArmorType armorType,
            ModArmorMaterials.ArmorDefinition definition,
            boolean fireResistant
    ) {
        return ITEMS.registerItem(
                materialId + "_" + pieceId,
                properties -> {
                    // humanoidArmor sets armor attributes and a durability derived from the
                    // material and piece type. The durability() call after it replaces that value
                    // with armorDurability(materialId). Because only the material id is passed,
                    // all four pieces of a family share one maximum damage. Swapping the two calls
                    // would let the material's per-piece durability win.
                    Item.Properties configured = maybeFireResistant(properties, fireResistant)
                            .humanoidArmor(definition.material(), armorType)
                            .durability(ModEquipmentMaterials.armorDurability(materialId));
                    // Besides the configured properties, the item also keeps the material id, the
                    // piece type and the full definition.
                    return new BlockforgedArmorItem(materialId, armorType, definition, configured);
                }
        );
    }

    /**
     * Adds fire resistance when the flag is true and otherwise returns properties unchanged. Every
     * builder calls it first, so the flag sits beneath all later configuration.
     */
    private static Item.Properties maybeFireResistant(
            Item.Properties properties,
            boolean fireResistant
    ) {
        return fireResistant ? properties.fireResistant() : properties;
    }

    /**
     * Call once during mod construction. Reaching this method loads the class, so static
     * initialisation queues every entry above before ITEMS.register hooks the register onto the
     * bus.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /**
     * Bundles the nine holders of one material. The axe, shovel and hoe slots keep their concrete
     * types, so callers can use AxeItem, ShovelItem or HoeItem members after resolving them.
     */
    public record EquipmentFamily(
            DeferredItem<Item> sword,
            DeferredItem<Item> pickaxe,
            DeferredItem<AxeItem> axe,
            DeferredItem<ShovelItem> shovel,
            DeferredItem<HoeItem> hoe,
            DeferredItem<BlockforgedArmorItem> helmet,
            DeferredItem<BlockforgedArmorItem> chestplate,
            DeferredItem<BlockforgedArmorItem> leggings,
            DeferredItem<BlockforgedArmorItem> boots
    ) {
    }

    /**
     * Per-tool attack speed modifiers added to the player's base attack speed of 4.0; a value of
     * -2.4 means 1.6 attacks per second. family() reads one component for each tool.
     */
    private record StandardAttackSpeeds(
            float sword,
            float pickaxe,
            float axe,
            float shovel,
            float hoe
    ) {
        /**
         * Resulting speeds: sword 1.6, pickaxe 1.2, axe 0.8, shovel 1.0, hoe 2.0 attacks per
         * second.
         */
        private static final StandardAttackSpeeds NORMAL = new StandardAttackSpeeds(
                -2.4F,
                -2.8F,
                -3.2F,
                -3.0F,
                -2.0F
        );
        /**
         * Each resulting speed is 1.5 times NORMAL: sword 2.4 against 1.6, pickaxe 1.8, axe 1.2,
         * shovel 1.5, hoe 3.0.
         */
        private static final StandardAttackSpeeds FIFTY_PERCENT_FASTER = new StandardAttackSpeeds(
                -1.6F,
                -2.2F,
                -2.8F,
                -2.5F,
                -1.0F
        );
        /**
         * Each resulting speed is 0.75 times NORMAL: sword 1.2, pickaxe 0.9, axe 0.6, shovel 0.75,
         * hoe 1.5.
         */
        private static final StandardAttackSpeeds HEAVY = new StandardAttackSpeeds(
                -2.8F,
                -3.1F,
                -3.4F,
                -3.25F,
                -2.5F
        );
    }
}
