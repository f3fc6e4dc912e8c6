/*
 * Holds the fixed tool and armor stats for each metal and gem material, all built once when the
 * class is first initialized. Material definitions are fetched from the catalog by id first. Each
 * one's ingredient tag then becomes the repair ingredient of a vanilla ToolMaterial. Through the
 * private armor() helper, it also becomes the repair ingredient of an ArmorMaterial wrapped in the
 * shared ArmorDefinition record. The defense() helper turns four slot values into the per-slot map
 * that armor() passes on, and armorDurability() serves a separate table of armor durability
 * numbers keyed by the same string ids.
 */
package com.galbemex.blockforgedmoretools.equipment;

import com.galbemex.blockforged.armor.ModArmorMaterials;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.material.MaterialDefinition;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * Static holder only: every field is static final and assigned once during class initialization,
 * and no method here writes to any of them.
 */
public final class ModEquipmentMaterials {
    /**
     * Java runs these initializers in textual order, so these lookups must stay above the tool and
     * armor fields that call ingredientTag() on them. If moved below, those fields would read null
     * and class initialization would fail with a NullPointerException. Each id is resolved when
     * the class is first touched, so whatever require does with an id the catalog lacks happens at
     * that moment.
     */
    public static final MaterialDefinition TIN = MaterialCatalog.require("tin");
    public static final MaterialDefinition SILVER = MaterialCatalog.require("silver");
    public static final MaterialDefinition LEAD = MaterialCatalog.require("lead");
    public static final MaterialDefinition NICKEL = MaterialCatalog.require("nickel");
    public static final MaterialDefinition URANIUM = MaterialCatalog.require("uranium");
    public static final MaterialDefinition PALLADIUM = MaterialCatalog.require("palladium");
    public static final MaterialDefinition OSMIUM = MaterialCatalog.require("osmium");
    public static final MaterialDefinition REFINED_GLOWSTONE = MaterialCatalog.require("refined_glowstone");
    public static final MaterialDefinition REFINED_OBSIDIAN = MaterialCatalog.require("refined_obsidian");
    public static final MaterialDefinition STEEL = MaterialCatalog.require("steel");
    public static final MaterialDefinition BRONZE = MaterialCatalog.require("bronze");
    public static final MaterialDefinition CUPRONICKEL = MaterialCatalog.require("cupronickel");
    public static final MaterialDefinition ELECTRUM = MaterialCatalog.require("electrum");
    public static final MaterialDefinition INVAR = MaterialCatalog.require("invar");
    public static final MaterialDefinition TEMPERED_IRON = MaterialCatalog.require("tempered_iron");
    public static final MaterialDefinition REDSTONE_ALLOY = MaterialCatalog.require("redstone_alloy");
    public static final MaterialDefinition ENERGIZED_COPPER = MaterialCatalog.require("energized_copper");
    public static final MaterialDefinition ENERGIZED_GOLD = MaterialCatalog.require("energized_gold");
    public static final MaterialDefinition ADVANCED_ALLOY = MaterialCatalog.require("advanced_alloy");
    public static final MaterialDefinition CRYSTALLIZED_ALLOY = MaterialCatalog.require("crystallized_alloy");
    public static final MaterialDefinition ENERGIZED_ALLOY = MaterialCatalog.require("energized_alloy");
    public static final MaterialDefinition NETHERITE_ALLOY = MaterialCatalog.require("netherite_alloy");
    public static final MaterialDefinition SHIELDING_ALLOY = MaterialCatalog.require("shielding_alloy");
    public static final MaterialDefinition CRYSTALLIZED_LAPIS_LAZULI = MaterialCatalog.require("crystallized_lapis_lazuli");
    public static final MaterialDefinition AQUAMARINE = MaterialCatalog.require("aquamarine");
    public static final MaterialDefinition BLOODSTONE = MaterialCatalog.require("bloodstone");
    public static final MaterialDefinition CUBIC_ZIRCONIA = MaterialCatalog.require("cubic_zirconia");
    public static final MaterialDefinition RUBY = MaterialCatalog.require("ruby");
    public static final MaterialDefinition SAPPHIRE = MaterialCatalog.require("sapphire");
    public static final MaterialDefinition TOPAZ = MaterialCatalog.require("topaz");
    public static final MaterialDefinition RUBIDIUM = MaterialCatalog.require("rubidium");
    public static final MaterialDefinition STARSHARD = MaterialCatalog.require("starshard");
    public static final MaterialDefinition TENUMBRUM = MaterialCatalog.require("tenumbrum");

    /**
     * ToolMaterial arguments, in order: the block tag whose blocks give no drops to this tool,
     * total uses, mining speed, attack damage bonus, enchantability, and the item tag accepted for
     * repair. For tin that reads: no drops from blocks needing better than copper tools, 170 uses,
     * speed 5.25, +1.0 damage, enchantability 18, and repair with tin's ingredient tag. Tin is the
     * only material on the copper tag.
     */
    public static final ToolMaterial TIN_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_COPPER_TOOL, 170, 5.25F, 1.0F, 18, TIN.ingredientTag());
    public static final ToolMaterial SILVER_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 300, 9.0F, 2.0F, 20, SILVER.ingredientTag());
    public static final ToolMaterial LEAD_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 520, 5.8F, 3.5F, 8, LEAD.ingredientTag());
    public static final ToolMaterial NICKEL_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 700, 7.0F, 2.5F, 14, NICKEL.ingredientTag());
    /**
     * Tier comes only from the block tag and is independent of durability and speed, so refined
     * glowstone (650 uses) shares the diamond tag with osmium (1200 uses).
     */
    public static final ToolMaterial URANIUM_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1100, 8.2F, 3.0F, 12, URANIUM.ingredientTag());
    public static final ToolMaterial PALLADIUM_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1450, 8.8F, 3.5F, 18, PALLADIUM.ingredientTag());
    public static final ToolMaterial OSMIUM_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1200, 8.0F, 3.5F, 12, OSMIUM.ingredientTag());
    public static final ToolMaterial REFINED_GLOWSTONE_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 650, 11.5F, 3.0F, 22, REFINED_GLOWSTONE.ingredientTag());
    /**
     * The netherite tag is used by refined obsidian, energized alloy, netherite alloy, starshard
     * and tenumbrum.
     */
    public static final ToolMaterial REFINED_OBSIDIAN_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 1500, 10.0F, 5.0F, 18, REFINED_OBSIDIAN.ingredientTag());
    public static final ToolMaterial STEEL_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 900, 7.5F, 3.0F, 10, STEEL.ingredientTag());
    public static final ToolMaterial BRONZE_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 460, 6.5F, 2.0F, 14, BRONZE.ingredientTag());
    public static final ToolMaterial CUPRONICKEL_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 680, 7.0F, 2.5F, 12, CUPRONICKEL.ingredientTag());
    public static final ToolMaterial ELECTRUM_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 360, 9.5F, 2.5F, 24, ELECTRUM.ingredientTag());
    public static final ToolMaterial INVAR_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1050, 7.5F, 3.0F, 12, INVAR.ingredientTag());
    public static final ToolMaterial TEMPERED_IRON_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1100, 7.8F, 3.0F, 12, TEMPERED_IRON.ingredientTag());
    public static final ToolMaterial REDSTONE_ALLOY_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 520, 7.2F, 2.25F, 16, REDSTONE_ALLOY.ingredientTag());
    public static final ToolMaterial ENERGIZED_COPPER_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 650, 8.0F, 2.25F, 16, ENERGIZED_COPPER.ingredientTag());
    /**
     * Energized gold pairs the diamond tag with only 380 uses but speed 10.0 and enchantability
     * 28, second only to crystallized lapis lazuli's 30 among these tools.
     */
    public static final ToolMaterial ENERGIZED_GOLD_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 380, 10.0F, 2.75F, 28, ENERGIZED_GOLD.ingredientTag());
    public static final ToolMaterial ADVANCED_ALLOY_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1300, 8.8F, 3.5F, 16, ADVANCED_ALLOY.ingredientTag());
    public static final ToolMaterial CRYSTALLIZED_ALLOY_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1650, 9.5F, 4.0F, 18, CRYSTALLIZED_ALLOY.ingredientTag());
    public static final ToolMaterial ENERGIZED_ALLOY_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 1900, 9.8F, 4.5F, 20, ENERGIZED_ALLOY.ingredientTag());
    public static final ToolMaterial NETHERITE_ALLOY_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2100, 9.0F, 5.0F, 15, NETHERITE_ALLOY.ingredientTag());
    public static final ToolMaterial SHIELDING_ALLOY_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1500, 8.2F, 3.75F, 12, SHIELDING_ALLOY.ingredientTag());
    public static final ToolMaterial CRYSTALLIZED_LAPIS_LAZULI_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1250, 8.5F, 3.25F, 30, CRYSTALLIZED_LAPIS_LAZULI.ingredientTag());
    public static final ToolMaterial AQUAMARINE_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 780, 7.6F, 2.75F, 20, AQUAMARINE.ingredientTag());
    public static final ToolMaterial BLOODSTONE_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 900, 7.5F, 3.5F, 14, BLOODSTONE.ingredientTag());
    public static final ToolMaterial CUBIC_ZIRCONIA_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1350, 8.2F, 3.5F, 10, CUBIC_ZIRCONIA.ingredientTag());
    public static final ToolMaterial RUBY_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1200, 8.0F, 4.0F, 16, RUBY.ingredientTag());
    public static final ToolMaterial SAPPHIRE_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1200, 8.0F, 3.5F, 18, SAPPHIRE.ingredientTag());
    public static final ToolMaterial TOPAZ_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1050, 8.2F, 3.25F, 20, TOPAZ.ingredientTag());
    public static final ToolMaterial RUBIDIUM_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 900, 8.6F, 3.5F, 14, RUBIDIUM.ingredientTag());
    public static final ToolMaterial STARSHARD_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 1700, 9.2F, 4.5F, 18, STARSHARD.ingredientTag());
    public static final ToolMaterial TENUMBRUM_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 1500, 8.8F, 4.25F, 22, TENUMBRUM.ingredientTag());

    /**
     * Each armor durability constant equals 15 times the durability multiplier that the matching
     * armor(...) call below passes, e.g. tin 10 × 15 = 150 and netherite alloy 42 × 15 = 630. The
     * two numbers are written separately, so editing one leaves the other unchanged.
     */
    public static final int TIN_ARMOR_DURABILITY = 150;
    public static final int SILVER_ARMOR_DURABILITY = 240;
    public static final int LEAD_ARMOR_DURABILITY = 360;
    public static final int NICKEL_ARMOR_DURABILITY = 330;
    public static final int URANIUM_ARMOR_DURABILITY = 450;
    public static final int PALLADIUM_ARMOR_DURABILITY = 510;
    public static final int OSMIUM_ARMOR_DURABILITY = 480;
    public static final int REFINED_GLOWSTONE_ARMOR_DURABILITY = 300;
    public static final int REFINED_OBSIDIAN_ARMOR_DURABILITY = 600;
    public static final int STEEL_ARMOR_DURABILITY = 420;
    public static final int BRONZE_ARMOR_DURABILITY = 270;
    public static final int CUPRONICKEL_ARMOR_DURABILITY = 330;
    public static final int ELECTRUM_ARMOR_DURABILITY = 240;
    public static final int INVAR_ARMOR_DURABILITY = 450;
    public static final int TEMPERED_IRON_ARMOR_DURABILITY = 480;
    public static final int REDSTONE_ALLOY_ARMOR_DURABILITY = 300;
    public static final int ENERGIZED_COPPER_ARMOR_DURABILITY = 330;
    public static final int ENERGIZED_GOLD_ARMOR_DURABILITY = 270;
    public static final int ADVANCED_ALLOY_ARMOR_DURABILITY = 510;
    public static final int CRYSTALLIZED_ALLOY_ARMOR_DURABILITY = 570;
    public static final int ENERGIZED_ALLOY_ARMOR_DURABILITY = 600;
    public static final int NETHERITE_ALLOY_ARMOR_DURABILITY = 630;
    public static final int SHIELDING_ALLOY_ARMOR_DURABILITY = 540;
    public static final int CRYSTALLIZED_LAPIS_LAZULI_ARMOR_DURABILITY = 480;
    public static final int AQUAMARINE_ARMOR_DURABILITY = 360;
    public static final int BLOODSTONE_ARMOR_DURABILITY = 420;
    public static final int CUBIC_ZIRCONIA_ARMOR_DURABILITY = 510;
    public static final int RUBY_ARMOR_DURABILITY = 480;
    public static final int SAPPHIRE_ARMOR_DURABILITY = 480;
    public static final int TOPAZ_ARMOR_DURABILITY = 450;
    public static final int RUBIDIUM_ARMOR_DURABILITY = 420;
    public static final int STARSHARD_ARMOR_DURABILITY = 570;
    public static final int TENUMBRUM_ARMOR_DURABILITY = 540;

    /**
     * armor arguments, in order: asset id, material supplying the repair tag, durability
     * multiplier, per-slot defense, enchantability, toughness, knockback resistance. Vanilla armor
     * multiplies the multiplier by a per-slot base, so tin's 10 gives a helmet 10 × 11 = 110 uses
     * and a chestplate 10 × 16 = 160.
     */
    public static final ModArmorMaterials.ArmorDefinition TIN_ARMOR = armor("tin", TIN, 10, defense(2, 4, 3, 1), 18, 0.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition SILVER_ARMOR = armor("silver", SILVER, 16, defense(2, 5, 5, 2), 20, 0.5F, 0.0F);
    /**
     * Lead, osmium, refined obsidian and netherite alloy are the only armors here with non-zero
     * knockback resistance (0.05 or 0.075). The id string is typed separately from the material
     * constant. A mismatch such as "lead" with STEEL would pair one material's asset key with
     * another's repair tag.
     */
    public static final ModArmorMaterials.ArmorDefinition LEAD_ARMOR = armor("lead", LEAD, 24, defense(3, 7, 6, 3), 8, 1.5F, 0.05F);
    public static final ModArmorMaterials.ArmorDefinition NICKEL_ARMOR = armor("nickel", NICKEL, 22, defense(3, 6, 6, 3), 14, 1.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition URANIUM_ARMOR = armor("uranium", URANIUM, 30, defense(3, 7, 7, 3), 12, 2.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition PALLADIUM_ARMOR = armor("palladium", PALLADIUM, 34, defense(4, 8, 7, 4), 18, 3.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition OSMIUM_ARMOR = armor("osmium", OSMIUM, 32, defense(3, 7, 7, 3), 12, 2.5F, 0.075F);
    public static final ModArmorMaterials.ArmorDefinition REFINED_GLOWSTONE_ARMOR = armor("refined_glowstone", REFINED_GLOWSTONE, 20, defense(3, 7, 6, 3), 22, 1.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition REFINED_OBSIDIAN_ARMOR = armor("refined_obsidian", REFINED_OBSIDIAN, 40, defense(4, 9, 7, 4), 18, 3.5F, 0.075F);
    public static final ModArmorMaterials.ArmorDefinition STEEL_ARMOR = armor("steel", STEEL, 28, defense(3, 7, 6, 3), 10, 2.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition BRONZE_ARMOR = armor("bronze", BRONZE, 18, defense(2, 6, 5, 2), 14, 0.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition CUPRONICKEL_ARMOR = armor("cupronickel", CUPRONICKEL, 22, defense(3, 6, 5, 3), 12, 1.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition ELECTRUM_ARMOR = armor("electrum", ELECTRUM, 16, defense(2, 5, 4, 2), 24, 0.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition INVAR_ARMOR = armor("invar", INVAR, 30, defense(3, 7, 6, 3), 12, 2.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition TEMPERED_IRON_ARMOR = armor("tempered_iron", TEMPERED_IRON, 32, defense(3, 7, 6, 3), 12, 2.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition REDSTONE_ALLOY_ARMOR = armor("redstone_alloy", REDSTONE_ALLOY, 20, defense(2, 6, 5, 2), 16, 0.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition ENERGIZED_COPPER_ARMOR = armor("energized_copper", ENERGIZED_COPPER, 22, defense(3, 6, 5, 3), 16, 1.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition ENERGIZED_GOLD_ARMOR = armor("energized_gold", ENERGIZED_GOLD, 18, defense(2, 5, 4, 2), 30, 0.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition ADVANCED_ALLOY_ARMOR = armor("advanced_alloy", ADVANCED_ALLOY, 34, defense(4, 8, 7, 4), 16, 3.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition CRYSTALLIZED_ALLOY_ARMOR = armor("crystallized_alloy", CRYSTALLIZED_ALLOY, 38, defense(4, 8, 7, 4), 18, 4.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition ENERGIZED_ALLOY_ARMOR = armor("energized_alloy", ENERGIZED_ALLOY, 40, defense(4, 8, 8, 4), 20, 4.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition NETHERITE_ALLOY_ARMOR = armor("netherite_alloy", NETHERITE_ALLOY, 42, defense(4, 9, 8, 4), 15, 5.0F, 0.05F);
    public static final ModArmorMaterials.ArmorDefinition SHIELDING_ALLOY_ARMOR = armor("shielding_alloy", SHIELDING_ALLOY, 36, defense(4, 8, 7, 4), 12, 4.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition CRYSTALLIZED_LAPIS_LAZULI_ARMOR = armor("crystallized_lapis_lazuli", CRYSTALLIZED_LAPIS_LAZULI, 32, defense(3, 7, 6, 3), 30, 2.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition AQUAMARINE_ARMOR = armor("aquamarine", AQUAMARINE, 24, defense(3, 6, 6, 3), 20, 1.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition BLOODSTONE_ARMOR = armor("bloodstone", BLOODSTONE, 28, defense(3, 7, 6, 3), 14, 2.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition CUBIC_ZIRCONIA_ARMOR = armor("cubic_zirconia", CUBIC_ZIRCONIA, 34, defense(4, 8, 7, 4), 10, 2.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition RUBY_ARMOR = armor("ruby", RUBY, 32, defense(3, 7, 7, 3), 16, 2.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition SAPPHIRE_ARMOR = armor("sapphire", SAPPHIRE, 32, defense(3, 7, 7, 3), 18, 2.5F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition TOPAZ_ARMOR = armor("topaz", TOPAZ, 30, defense(3, 7, 6, 3), 20, 2.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition RUBIDIUM_ARMOR = armor("rubidium", RUBIDIUM, 28, defense(3, 7, 6, 3), 14, 2.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition STARSHARD_ARMOR = armor("starshard", STARSHARD, 38, defense(4, 8, 8, 4), 18, 4.0F, 0.0F);
    public static final ModArmorMaterials.ArmorDefinition TENUMBRUM_ARMOR = armor("tenumbrum", TENUMBRUM, 36, defense(4, 8, 7, 4), 22, 3.5F, 0.0F);

    /**
     * Maps a material id to its armor durability constant by exact, case-sensitive string match.
     * An id with no case, including one that differs only in letter case, throws
     * IllegalArgumentException naming it. A null id throws NullPointerException, because a switch
     * on a null String does. The value comes from the constants above, not from the
     * ArmorDefinition, so "steel" returns 420 regardless of STEEL_ARMOR's multiplier.
     */
    public static int armorDurability(String materialId) {
        return switch (materialId) {
            case "tin" -> TIN_ARMOR_DURABILITY;
            case "silver" -> SILVER_ARMOR_DURABILITY;
            case "lead" -> LEAD_ARMOR_DURABILITY;
            case "nickel" -> NICKEL_ARMOR_DURABILITY;
            case "uranium" -> URANIUM_ARMOR_DURABILITY;
            case "palladium" -> PALLADIUM_ARMOR_DURABILITY;
            case "osmium" -> OSMIUM_ARMOR_DURABILITY;
            case "refined_glowstone" -> REFINED_GLOWSTONE_ARMOR_DURABILITY;
            case "refined_obsidian" -> REFINED_OBSIDIAN_ARMOR_DURABILITY;
            case "steel" -> STEEL_ARMOR_DURABILITY;
            case "bronze" -> BRONZE_ARMOR_DURABILITY;
            case "cupronickel" -> CUPRONICKEL_ARMOR_DURABILITY;
            case "electrum" -> ELECTRUM_ARMOR_DURABILITY;
            case "invar" -> INVAR_ARMOR_DURABILITY;
            case "tempered_iron" -> TEMPERED_IRON_ARMOR_DURABILITY;
            case "redstone_alloy" -> REDSTONE_ALLOY_ARMOR_DURABILITY;
            case "energized_copper" -> ENERGIZED_COPPER_ARMOR_DURABILITY;
            case "energized_gold" -> ENERGIZED_GOLD_ARMOR_DURABILITY;
            case "advanced_alloy" -> ADVANCED_ALLOY_ARMOR_DURABILITY;
            case "crystallized_alloy" -> CRYSTALLIZED_ALLOY_ARMOR_DURABILITY;
            case "energized_alloy" -> ENERGIZED_ALLOY_ARMOR_DURABILITY;
            case "netherite_alloy" -> NETHERITE_ALLOY_ARMOR_DURABILITY;
            case "shielding_alloy" -> SHIELDING_ALLOY_ARMOR_DURABILITY;
            case "crystallized_lapis_lazuli" -> CRYSTALLIZED_LAPIS_LAZULI_ARMOR_DURABILITY;
            case "aquamarine" -> AQUAMARINE_ARMOR_DURABILITY;
            case "bloodstone" -> BLOODSTONE_ARMOR_DURABILITY;
            case "cubic_zirconia" -> CUBIC_ZIRCONIA_ARMOR_DURABILITY;
            case "ruby" -> RUBY_ARMOR_DURABILITY;
            case "sapphire" -> SAPPHIRE_ARMOR_DURABILITY;
            case "topaz" -> TOPAZ_ARMOR_DURABILITY;
            case "rubidium" -> RUBIDIUM_ARMOR_DURABILITY;
            case "starshard" -> STARSHARD_ARMOR_DURABILITY;
            case "tenumbrum" -> TENUMBRUM_ARMOR_DURABILITY;
            // Reached only when the id has no case above. A new material therefore needs a case
            // here as well as new fields, or lookups for it end in this exception.
            default -> throw new IllegalArgumentException("Unknown armor material: " + materialId);
        };
    }

    /**
     * Private constructor so the class is never instantiated; every member is static.
     */
    private ModEquipmentMaterials() {
    }

    /**
     * Packs the four slot values into an immutable map in helmet, chestplate, leggings, boots
     * order, e.g. defense(2, 4, 3, 1) gives tin a 2-point helmet, 4-point chestplate, 3-point
     * leggings and 1-point boots. The map has entries for these four ArmorType keys only. Because
     * Map.of is immutable, any later put throws UnsupportedOperationException.
     */
    private static Map<ArmorType, Integer> defense(int helmet, int chestplate, int leggings, int boots) {
        return Map.of(
            ArmorType.HELMET, helmet,
            ArmorType.CHESTPLATE, chestplate,
            ArmorType.LEGGINGS, leggings,
            ArmorType.BOOTS, boots
        );
    }

    /**
     * Builds one armor entry: derives the equipment asset key, constructs the vanilla
     * ArmorMaterial, then wraps it in ModArmorMaterials.ArmorDefinition, which holds defense,
     * enchantability, toughness and knockback resistance a second time alongside it.
     */
    private static ModArmorMaterials.ArmorDefinition armor(
        String id,
        MaterialDefinition material,
        int durabilityMultiplier,
        Map<ArmorType, Integer> defense,
        int enchantability,
        float toughness,
        float knockbackResistance
    ) {
        // The key sits under the vanilla equipment-asset root with namespace blockforgedmoretools
        // and the given id as path, so "tin" yields blockforgedmoretools:tin. The worn-armor
        // equipment model is looked up by this key.
        ResourceKey<EquipmentAsset> asset = ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("blockforgedmoretools", id));
        // Every material gets the iron equip sound. The durability argument is the per-slot
        // multiplier, not a final use count. The material's ingredient tag serves as the repair
        // ingredient.
        ArmorMaterial armorMaterial = new ArmorMaterial(
            durabilityMultiplier,
            defense,
            enchantability,
            SoundEvents.ARMOR_EQUIP_IRON,
            toughness,
            knockbackResistance,
            material.ingredientTag(),
            asset
        );
        // The same defense map instance goes into both ArmorMaterial and the record. Since Map.of
        // is immutable, neither holder can change the values the other sees.
        return new ModArmorMaterials.ArmorDefinition(armorMaterial, defense, enchantability, toughness, knockbackResistance);
    }
}
