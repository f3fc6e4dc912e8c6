/*
 * Fixed table of every material this mod knows, with lookups by id, by provider mod and by current
 * availability. Ingot and gem materials take their ingredient tag from the shared "c" namespace
 * (c:ingots/<id>, c:gems/<id>). The compat variants use this mod's own tag,
 * blockforgedmoretools:materials/<id>. Each entry also lists the mods and exact item ids that
 * supply it; MaterialAvailability falls back on these.
 */
package com.galbemex.blockforgedmoretools.material;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class MaterialCatalog {
    /**
     * Immutable and in declaration order, which all(), available() and knownFrom() keep. For
     * example, bronze is looked up through c:ingots/bronze, while steel uses
     * blockforgedmoretools:materials/steel.
     */
    private static final List<MaterialDefinition> MATERIALS = List.of(
        ingot("tin", MaterialFamily.METAL, providers("universal_ores_neo", "energizedpower", "alaindustrial"),
            items("universal_ores_neo:tin_ingot", "energizedpower:tin_ingot", "alaindustrial:tin_ingot")),
        ingot("silver", MaterialFamily.METAL, providers("universal_ores_neo", "alaindustrial"),
            items("universal_ores_neo:silver_ingot", "alaindustrial:silver_ingot")),
        ingot("lead", MaterialFamily.METAL, providers("universal_ores_neo"), items("universal_ores_neo:lead_ingot")),
        ingot("nickel", MaterialFamily.METAL, providers("alaindustrial"), items("alaindustrial:nickel_ingot")),
        ingot("uranium", MaterialFamily.METAL, providers("alaindustrial"), items("alaindustrial:uranium_ingot")),
        ingot("palladium", MaterialFamily.METAL, providers("alaindustrial"), items("alaindustrial:palladium_ingot")),
        ingot("osmium", MaterialFamily.METAL, providers("mekanism"), items("mekanism:ingot_osmium")),
        ingot("refined_glowstone", MaterialFamily.ALLOY, providers("mekanism"), items("mekanism:ingot_refined_glowstone")),
        ingot("refined_obsidian", MaterialFamily.ALLOY, providers("mekanism"), items("mekanism:ingot_refined_obsidian")),

        compatIngot("steel", MaterialFamily.ALLOY, providers("energizedpower"), items("energizedpower:steel_ingot")),
        ingot("bronze", MaterialFamily.ALLOY, providers("alaindustrial"), items("alaindustrial:bronze_ingot")),
        ingot("cupronickel", MaterialFamily.ALLOY, providers("alaindustrial"), items("alaindustrial:cupronickel_ingot")),
        ingot("electrum", MaterialFamily.ALLOY, providers("alaindustrial"), items("alaindustrial:electrum_ingot")),
        ingot("invar", MaterialFamily.ALLOY, providers("alaindustrial"), items("alaindustrial:invar_ingot")),
        compatIngot("tempered_iron", MaterialFamily.METAL, providers("alaindustrial"), items("alaindustrial:tempered_iron")),
        compatIngot("redstone_alloy", MaterialFamily.ALLOY, providers("energizedpower"), items("energizedpower:redstone_alloy_ingot")),
        compatIngot("energized_copper", MaterialFamily.ALLOY, providers("energizedpower"), items("energizedpower:energized_copper_ingot")),
        compatIngot("energized_gold", MaterialFamily.ALLOY, providers("energizedpower"), items("energizedpower:energized_gold_ingot")),
        compatIngot("advanced_alloy", MaterialFamily.ALLOY, providers("energizedpower"), items("energizedpower:advanced_alloy_ingot")),
        compatIngot("crystallized_alloy", MaterialFamily.ALLOY, providers("energizedpower"),
            items("energizedpower:crystallized_alloy_ingot")),
        compatIngot("energized_alloy", MaterialFamily.ALLOY, providers("energizedpower"), items("energizedpower:energized_alloy_ingot")),
        compatIngot("netherite_alloy", MaterialFamily.ALLOY, providers("alaindustrial"), items("alaindustrial:netherite_alloy_ingot")),
        compatIngot("shielding_alloy", MaterialFamily.ALLOY, providers("alaindustrial"), items("alaindustrial:shielding_alloy_ingot")),

        compatGem("crystallized_lapis_lazuli", providers("energizedpower"), items("energizedpower:crystallized_lapis_lazuli")),

        compatGem("aquamarine", providers("tegmoremetals"), items("tegmoremetals:aquamarine")),
        compatGem("bloodstone", providers("tegmoremetals"), items("tegmoremetals:bloodstone")),
        gem("cubic_zirconia", providers("tegmoremetals"), items("tegmoremetals:cubic_zirconia")),
        compatGem("rubidium", providers("tegmoremetals"), items("tegmoremetals:rubidium")),
        compatGem("starshard", providers("tegmoremetals"), items("tegmoremetals:starshard")),
        compatIngot("tenumbrum", MaterialFamily.METAL, providers("tegmoremetals"), items("tegmoremetals:tenumbrum_ingot")),

        gem("ruby", providers("gemsandcrystals"), items("gemsandcrystals:ruby")),
        gem("sapphire", providers("gemsandcrystals"), items("gemsandcrystals:sapphire")),
        gem("topaz", providers("gemsandcrystals"), items("gemsandcrystals:topaz"))
    );

    /**
     * toUnmodifiableMap throws on a repeated id, so a duplicate entry in MATERIALS fails class
     * initialisation. Keys are stored as written, and byId lowercases its query, so only lowercase
     * ids can be found.
     */
    private static final Map<String, MaterialDefinition> BY_ID = MATERIALS.stream()
        .collect(Collectors.toUnmodifiableMap(MaterialDefinition::id, Function.identity()));

    private MaterialCatalog() {
    }

    /**
     * Returns the shared immutable list itself, not a copy.
     */
    public static List<MaterialDefinition> all() {
        return MATERIALS;
    }

    /**
     * Null gives empty. Other input is lowercased with Locale.ROOT, so "TIN" finds tin under any
     * default locale.
     */
    public static Optional<MaterialDefinition> byId(String id) {
        if (id == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(BY_ID.get(id.toLowerCase(Locale.ROOT)));
    }

    /**
     * Like byId, but an unknown or null id throws IllegalArgumentException quoting the id as
     * passed.
     */
    public static MaterialDefinition require(String id) {
        return byId(id).orElseThrow(() -> new IllegalArgumentException("Unknown More Tools material: " + id));
    }

    /**
     * Re-checks each material against the live item registry and tags on every call; nothing is
     * cached.
     */
    public static List<MaterialDefinition> available() {
        return MATERIALS.stream().filter(MaterialAvailability::isAvailable).toList();
    }

    /**
     * Case-sensitive exact match on the mod id; e.g. "mekanism" yields osmium, refined_glowstone
     * and refined_obsidian.
     */
    public static List<MaterialDefinition> knownFrom(String modId) {
        return MATERIALS.stream()
            .filter(material -> material.knownProviderModIds().contains(modId))
            .toList();
    }

    /**
     * Ingredient tag is c:ingots/<id>, e.g. "tin" gives c:ingots/tin.
     */
    private static MaterialDefinition ingot(
        String id,
        MaterialFamily family,
        Set<String> providers,
        Set<Identifier> providerItems
    ) {
        return new MaterialDefinition(id, family, commonTag("ingots", id), providers, providerItems);
    }

    /**
     * Ingredient tag is c:gems/<id>, and the family is always GEM_CRYSTAL.
     */
    private static MaterialDefinition gem(String id, Set<String> providers, Set<Identifier> providerItems) {
        return new MaterialDefinition(id, MaterialFamily.GEM_CRYSTAL, commonTag("gems", id), providers, providerItems);
    }

    /**
     * Same as ingot, but the tag is blockforgedmoretools:materials/<id> instead of a shared "c"
     * tag.
     */
    private static MaterialDefinition compatIngot(
        String id,
        MaterialFamily family,
        Set<String> providers,
        Set<Identifier> providerItems
    ) {
        return new MaterialDefinition(id, family, privateCompatTag(id), providers, providerItems);
    }

    /**
     * Gem counterpart of compatIngot, with the family fixed to GEM_CRYSTAL.
     */
    private static MaterialDefinition compatGem(String id, Set<String> providers, Set<Identifier> providerItems) {
        return new MaterialDefinition(id, MaterialFamily.GEM_CRYSTAL, privateCompatTag(id), providers, providerItems);
    }

    private static TagKey<Item> privateCompatTag(String material) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("blockforgedmoretools", "materials/" + material));
    }

    private static TagKey<Item> commonTag(String form, String material) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", form + "/" + material));
    }

    /**
     * Set.of throws on a repeated or null mod id, which would fail class initialisation.
     */
    private static Set<String> providers(String... modIds) {
        return Set.of(modIds);
    }

    /**
     * Each string must be a valid namespace:path identifier or parsing throws; unlike providers,
     * repeated ids are merged without error.
     */
    private static Set<Identifier> items(String... ids) {
        return Arrays.stream(ids)
            .map(Identifier::parse)
            .collect(Collectors.toUnmodifiableSet());
    }
}
