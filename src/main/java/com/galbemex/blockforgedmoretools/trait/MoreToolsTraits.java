/*
 * Defines this mod's tool and armor traits and attaches them to material ids in the Blockforged
 * trait registry. Each trait is built once, during class initialization, from a short id and a
 * tooltip translation key, and its tooltip colour is looked up from that id. register() then maps
 * material names to traits, using a separate tool and armor trait for most materials and one
 * shared trait for tin and nickel. A completed registration is not repeated, because a flag
 * checked under the class lock guards it.
 */
package com.galbemex.blockforgedmoretools.trait;

import com.galbemex.blockforged.api.trait.BlockforgedTrait;
import com.galbemex.blockforged.api.trait.BlockforgedTraitRegistry;
import com.galbemex.blockforged.api.trait.TraitTooltipLine;

/**
 * Class loading runs the static field initializers in declaration order, so every trait constant
 * exists before any call to register() can use it.
 */
public final class MoreToolsTraits {
    /**
     * Every constant below is created through trait(), so its full id becomes
     * blockforgedmoretools: plus the short id, and its single tooltip line gets the colour that
     * traitColor assigns to that short id. A short id missing from that switch gets white, so the
     * spelling here must match a switch case exactly.
     */
    private static final BlockforgedTrait MALLEABLE = trait("malleable", "tooltip.blockforgedmoretools.trait.tin_malleable");
    /**
     * From here on most traits come in tool-then-armor pairs for one material, and each pair
     * shares one colour case in traitColor.
     */
    private static final BlockforgedTrait SILVERED_EDGE = trait("silvered_edge", "tooltip.blockforgedmoretools.trait.silver_tool");
    private static final BlockforgedTrait CONSECRATED = trait("consecrated", "tooltip.blockforgedmoretools.trait.silver_armor");
    private static final BlockforgedTrait HEAVY_IMPACT = trait("heavy_impact", "tooltip.blockforgedmoretools.trait.lead_tool");
    private static final BlockforgedTrait ANCHORED = trait("anchored", "tooltip.blockforgedmoretools.trait.lead_armor");
    /**
     * Like malleable, heatproof is a single trait that register() attaches to both the tool and
     * armor slots of nickel, so it has no armor counterpart constant and has its own colour case.
     */
    private static final BlockforgedTrait HEATPROOF = trait("heatproof", "tooltip.blockforgedmoretools.trait.nickel_heatproof");
    private static final BlockforgedTrait IRRADIATING_STRIKE = trait("irradiating_strike", "tooltip.blockforgedmoretools.trait.uranium_tool");
    private static final BlockforgedTrait RADIANT_CORE = trait("radiant_core", "tooltip.blockforgedmoretools.trait.uranium_armor");
    private static final BlockforgedTrait CATALYTIC_EDGE = trait("catalytic_edge", "tooltip.blockforgedmoretools.trait.palladium_tool");
    private static final BlockforgedTrait PURIFYING_ALLOY = trait("purifying_alloy", "tooltip.blockforgedmoretools.trait.palladium_armor");
    private static final BlockforgedTrait DENSE_IMPACT = trait("dense_impact", "tooltip.blockforgedmoretools.trait.osmium_tool");
    private static final BlockforgedTrait HEAVY_MASS = trait("heavy_mass", "tooltip.blockforgedmoretools.trait.osmium_armor");
    private static final BlockforgedTrait PHOTON_DRIVE = trait("photon_drive", "tooltip.blockforgedmoretools.trait.refined_glowstone_tool");
    private static final BlockforgedTrait RADIANT_FIELD = trait("radiant_field", "tooltip.blockforgedmoretools.trait.refined_glowstone_armor");
    private static final BlockforgedTrait ATOMIC_FRACTURE = trait("atomic_fracture", "tooltip.blockforgedmoretools.trait.refined_obsidian_tool");
    private static final BlockforgedTrait BLAST_LATTICE = trait("blast_lattice", "tooltip.blockforgedmoretools.trait.refined_obsidian_armor");
    private static final BlockforgedTrait GUARD_BREAKER = trait("guard_breaker", "tooltip.blockforgedmoretools.trait.steel_tool");
    private static final BlockforgedTrait INTERLOCKING_PLATES = trait("interlocking_plates", "tooltip.blockforgedmoretools.trait.steel_armor");
    private static final BlockforgedTrait AFTERSHOCK = trait("aftershock", "tooltip.blockforgedmoretools.trait.bronze_tool");
    private static final BlockforgedTrait BRAZEN_RETORT = trait("brazen_retort", "tooltip.blockforgedmoretools.trait.bronze_armor");
    private static final BlockforgedTrait PRESSURE_FORGED = trait("pressure_forged", "tooltip.blockforgedmoretools.trait.cupronickel_tool");
    private static final BlockforgedTrait PRESSURE_SHELL = trait("pressure_shell", "tooltip.blockforgedmoretools.trait.cupronickel_armor");
    private static final BlockforgedTrait ARC_CONDUCTION = trait("arc_conduction", "tooltip.blockforgedmoretools.trait.electrum_tool");
    private static final BlockforgedTrait STORM_CONDUCTOR = trait("storm_conductor", "tooltip.blockforgedmoretools.trait.electrum_armor");
    private static final BlockforgedTrait EXACTING = trait("exacting", "tooltip.blockforgedmoretools.trait.invar_tool");
    private static final BlockforgedTrait THERMAL_EQUILIBRIUM = trait("thermal_equilibrium", "tooltip.blockforgedmoretools.trait.invar_armor");
    private static final BlockforgedTrait DEFLECTIVE_EDGE = trait("deflective_edge", "tooltip.blockforgedmoretools.trait.tempered_iron_tool");
    private static final BlockforgedTrait TEMPERED_DEFLECTION = trait("tempered_deflection", "tooltip.blockforgedmoretools.trait.tempered_iron_armor");
    private static final BlockforgedTrait BINARY_STRIKE = trait("binary_strike", "tooltip.blockforgedmoretools.trait.redstone_alloy_tool");
    private static final BlockforgedTrait FAILSAFE_CIRCUIT = trait("failsafe_circuit", "tooltip.blockforgedmoretools.trait.redstone_alloy_armor");
    private static final BlockforgedTrait INDUCTION_TOOLING = trait("induction_tooling", "tooltip.blockforgedmoretools.trait.energized_copper_tool");
    private static final BlockforgedTrait CREEPER_DISRUPTOR = trait("creeper_disruptor", "tooltip.blockforgedmoretools.trait.energized_copper_armor");
    private static final BlockforgedTrait EXPERIENCE_CONDUCTOR = trait("experience_conductor", "tooltip.blockforgedmoretools.trait.energized_gold_tool");
    private static final BlockforgedTrait EXPERIENCE_RESERVE = trait("experience_reserve", "tooltip.blockforgedmoretools.trait.energized_gold_armor");
    private static final BlockforgedTrait OMNI_TOOL_MATRIX = trait("omni_tool_matrix", "tooltip.blockforgedmoretools.trait.advanced_alloy_tool");
    private static final BlockforgedTrait COMPOSITE_MATRIX = trait("composite_matrix", "tooltip.blockforgedmoretools.trait.advanced_alloy_armor");
    private static final BlockforgedTrait FRACTURE_IMPRINT = trait("fracture_imprint", "tooltip.blockforgedmoretools.trait.crystallized_alloy_tool");
    private static final BlockforgedTrait FACET_GUARD = trait("facet_guard", "tooltip.blockforgedmoretools.trait.crystallized_alloy_armor");
    private static final BlockforgedTrait OVERCLOCK = trait("overclock", "tooltip.blockforgedmoretools.trait.energized_alloy_tool");
    private static final BlockforgedTrait OVERLOAD_VENT = trait("overload_vent", "tooltip.blockforgedmoretools.trait.energized_alloy_armor");
    /**
     * The netherite alloy traits are the one pair whose short ids differ only by a _tool or _armor
     * suffix; both still resolve to the same colour case, 0xa676b0.
     */
    private static final BlockforgedTrait MOLTEN_REFORGE_TOOL = trait("molten_reforge_tool", "tooltip.blockforgedmoretools.trait.netherite_alloy_tool");
    private static final BlockforgedTrait MOLTEN_REFORGE_ARMOR = trait("molten_reforge_armor", "tooltip.blockforgedmoretools.trait.netherite_alloy_armor");
    private static final BlockforgedTrait SIGNAL_DAMPENING = trait("signal_dampening", "tooltip.blockforgedmoretools.trait.shielding_alloy_tool");
    private static final BlockforgedTrait ISOLATION_FIELD = trait("isolation_field", "tooltip.blockforgedmoretools.trait.shielding_alloy_armor");
    /**
     * The translation keys here say crystallized_lapis, while register() files these traits under
     * the material id crystallized_lapis_lazuli; tooltip keys and material ids are separate
     * strings and are not derived from each other.
     */
    private static final BlockforgedTrait RUNIC_SATURATION = trait("runic_saturation", "tooltip.blockforgedmoretools.trait.crystallized_lapis_tool");
    private static final BlockforgedTrait ARCANE_LATTICE = trait("arcane_lattice", "tooltip.blockforgedmoretools.trait.crystallized_lapis_armor");
    private static final BlockforgedTrait TIDAL_BURST = trait("tidal_burst", "tooltip.blockforgedmoretools.trait.aquamarine_tool");
    private static final BlockforgedTrait EMERGENCY_AIRLOCK = trait("emergency_airlock", "tooltip.blockforgedmoretools.trait.aquamarine_armor");
    private static final BlockforgedTrait HEMORRHAGE = trait("hemorrhage", "tooltip.blockforgedmoretools.trait.bloodstone_tool");
    private static final BlockforgedTrait BLOOD_HARVEST = trait("blood_harvest", "tooltip.blockforgedmoretools.trait.bloodstone_armor");
    private static final BlockforgedTrait FLAWLESS_IMITATION = trait("flawless_imitation", "tooltip.blockforgedmoretools.trait.cubic_zirconia_tool");
    private static final BlockforgedTrait SYNTHETIC_PERFECTION = trait("synthetic_perfection", "tooltip.blockforgedmoretools.trait.cubic_zirconia_armor");
    private static final BlockforgedTrait EXECUTIONERS_CUT = trait("executioners_cut", "tooltip.blockforgedmoretools.trait.ruby_tool");
    private static final BlockforgedTrait CRIMSON_RIPOSTE = trait("crimson_riposte", "tooltip.blockforgedmoretools.trait.ruby_armor");
    private static final BlockforgedTrait PERFECT_TIMING = trait("perfect_timing", "tooltip.blockforgedmoretools.trait.sapphire_tool");
    private static final BlockforgedTrait DISCIPLINED_GUARD = trait("disciplined_guard", "tooltip.blockforgedmoretools.trait.sapphire_armor");
    private static final BlockforgedTrait PROSPECTORS_RESONANCE = trait("prospectors_resonance", "tooltip.blockforgedmoretools.trait.topaz_tool");
    private static final BlockforgedTrait TRUE_SIGHT = trait("true_sight", "tooltip.blockforgedmoretools.trait.topaz_armor");
    private static final BlockforgedTrait HYDROREACTIVE = trait("hydroreactive", "tooltip.blockforgedmoretools.trait.rubidium_tool");
    private static final BlockforgedTrait REACTIVE_SHELL = trait("reactive_shell", "tooltip.blockforgedmoretools.trait.rubidium_armor");
    private static final BlockforgedTrait METEOR_STRIKE = trait("meteor_strike", "tooltip.blockforgedmoretools.trait.starshard_tool");
    private static final BlockforgedTrait STELLAR_IMPACT = trait("stellar_impact", "tooltip.blockforgedmoretools.trait.starshard_armor");
    private static final BlockforgedTrait UMBRAL_STRIKE = trait("umbral_strike", "tooltip.blockforgedmoretools.trait.tenumbrum_tool");
    /**
     * That gives 64 trait constants for 33 materials: 31 materials with a tool and armor pair,
     * plus tin and nickel with one shared trait each. register() attaches every one of them.
     */
    private static final BlockforgedTrait SHADOW_VEIL = trait("shadow_veil", "tooltip.blockforgedmoretools.trait.tenumbrum_armor");

    /**
     * Set to true only as the last step of register(). It is read and written only inside that
     * synchronized method, so the class lock orders every access.
     */
    private static boolean registered;

    /**
     * Private and empty, so the class cannot be instantiated; the constants and register() are
     * reached statically.
     */
    private MoreToolsTraits() {
    }

    /**
     * A second call after a completed run returns at once. The flag is set only after the last
     * registration, so an exception part-way leaves it false, and a later call repeats the
     * registrations made before the failure. Holding the class monitor stops two threads from both
     * passing the check and registering twice.
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        // Tin uses one trait instance for both tools and armor through both(), unlike the per-slot
        // pairs that follow.
        both("tin", MALLEABLE);
        // Each remaining material has its tool trait registered first and its armor trait second.
        // The material id strings are the registry keys and do not depend on the tooltip key text.
        BlockforgedTraitRegistry.registerToolTrait("silver", SILVERED_EDGE);
        BlockforgedTraitRegistry.registerArmorTrait("silver", CONSECRATED);
        BlockforgedTraitRegistry.registerToolTrait("lead", HEAVY_IMPACT);
        BlockforgedTraitRegistry.registerArmorTrait("lead", ANCHORED);
        // Nickel, like tin, shares one trait between tool and armor.
        both("nickel", HEATPROOF);
        // Uranium and every material after it follow the same two-call pattern. Adding a material
        // means adding a constant pair, two calls here and a colour case in traitColor.
        BlockforgedTraitRegistry.registerToolTrait("uranium", IRRADIATING_STRIKE);
        BlockforgedTraitRegistry.registerArmorTrait("uranium", RADIANT_CORE);
        BlockforgedTraitRegistry.registerToolTrait("palladium", CATALYTIC_EDGE);
        BlockforgedTraitRegistry.registerArmorTrait("palladium", PURIFYING_ALLOY);
        BlockforgedTraitRegistry.registerToolTrait("osmium", DENSE_IMPACT);
        BlockforgedTraitRegistry.registerArmorTrait("osmium", HEAVY_MASS);
        BlockforgedTraitRegistry.registerToolTrait("refined_glowstone", PHOTON_DRIVE);
        BlockforgedTraitRegistry.registerArmorTrait("refined_glowstone", RADIANT_FIELD);
        BlockforgedTraitRegistry.registerToolTrait("refined_obsidian", ATOMIC_FRACTURE);
        BlockforgedTraitRegistry.registerArmorTrait("refined_obsidian", BLAST_LATTICE);
        BlockforgedTraitRegistry.registerToolTrait("steel", GUARD_BREAKER);
        BlockforgedTraitRegistry.registerArmorTrait("steel", INTERLOCKING_PLATES);
        BlockforgedTraitRegistry.registerToolTrait("bronze", AFTERSHOCK);
        BlockforgedTraitRegistry.registerArmorTrait("bronze", BRAZEN_RETORT);
        BlockforgedTraitRegistry.registerToolTrait("cupronickel", PRESSURE_FORGED);
        BlockforgedTraitRegistry.registerArmorTrait("cupronickel", PRESSURE_SHELL);
        BlockforgedTraitRegistry.registerToolTrait("electrum", ARC_CONDUCTION);
        BlockforgedTraitRegistry.registerArmorTrait("electrum", STORM_CONDUCTOR);
        BlockforgedTraitRegistry.registerToolTrait("invar", EXACTING);
        BlockforgedTraitRegistry.registerArmorTrait("invar", THERMAL_EQUILIBRIUM);
        BlockforgedTraitRegistry.registerToolTrait("tempered_iron", DEFLECTIVE_EDGE);
        BlockforgedTraitRegistry.registerArmorTrait("tempered_iron", TEMPERED_DEFLECTION);
        BlockforgedTraitRegistry.registerToolTrait("redstone_alloy", BINARY_STRIKE);
        BlockforgedTraitRegistry.registerArmorTrait("redstone_alloy", FAILSAFE_CIRCUIT);
        BlockforgedTraitRegistry.registerToolTrait("energized_copper", INDUCTION_TOOLING);
        BlockforgedTraitRegistry.registerArmorTrait("energized_copper", CREEPER_DISRUPTOR);
        BlockforgedTraitRegistry.registerToolTrait("energized_gold", EXPERIENCE_CONDUCTOR);
        BlockforgedTraitRegistry.registerArmorTrait("energized_gold", EXPERIENCE_RESERVE);
        BlockforgedTraitRegistry.registerToolTrait("advanced_alloy", OMNI_TOOL_MATRIX);
        BlockforgedTraitRegistry.registerArmorTrait("advanced_alloy", COMPOSITE_MATRIX);
        BlockforgedTraitRegistry.registerToolTrait("crystallized_alloy", FRACTURE_IMPRINT);
        BlockforgedTraitRegistry.registerArmorTrait("crystallized_alloy", FACET_GUARD);
        BlockforgedTraitRegistry.registerToolTrait("energized_alloy", OVERCLOCK);
        BlockforgedTraitRegistry.registerArmorTrait("energized_alloy", OVERLOAD_VENT);
        BlockforgedTraitRegistry.registerToolTrait("netherite_alloy", MOLTEN_REFORGE_TOOL);
        BlockforgedTraitRegistry.registerArmorTrait("netherite_alloy", MOLTEN_REFORGE_ARMOR);
        BlockforgedTraitRegistry.registerToolTrait("shielding_alloy", SIGNAL_DAMPENING);
        BlockforgedTraitRegistry.registerArmorTrait("shielding_alloy", ISOLATION_FIELD);
        BlockforgedTraitRegistry.registerToolTrait("crystallized_lapis_lazuli", RUNIC_SATURATION);
        BlockforgedTraitRegistry.registerArmorTrait("crystallized_lapis_lazuli", ARCANE_LATTICE);
        BlockforgedTraitRegistry.registerToolTrait("aquamarine", TIDAL_BURST);
        BlockforgedTraitRegistry.registerArmorTrait("aquamarine", EMERGENCY_AIRLOCK);
        BlockforgedTraitRegistry.registerToolTrait("bloodstone", HEMORRHAGE);
        BlockforgedTraitRegistry.registerArmorTrait("bloodstone", BLOOD_HARVEST);
        BlockforgedTraitRegistry.registerToolTrait("cubic_zirconia", FLAWLESS_IMITATION);
        BlockforgedTraitRegistry.registerArmorTrait("cubic_zirconia", SYNTHETIC_PERFECTION);
        BlockforgedTraitRegistry.registerToolTrait("ruby", EXECUTIONERS_CUT);
        BlockforgedTraitRegistry.registerArmorTrait("ruby", CRIMSON_RIPOSTE);
        BlockforgedTraitRegistry.registerToolTrait("sapphire", PERFECT_TIMING);
        BlockforgedTraitRegistry.registerArmorTrait("sapphire", DISCIPLINED_GUARD);
        BlockforgedTraitRegistry.registerToolTrait("topaz", PROSPECTORS_RESONANCE);
        BlockforgedTraitRegistry.registerArmorTrait("topaz", TRUE_SIGHT);
        BlockforgedTraitRegistry.registerToolTrait("rubidium", HYDROREACTIVE);
        BlockforgedTraitRegistry.registerArmorTrait("rubidium", REACTIVE_SHELL);
        BlockforgedTraitRegistry.registerToolTrait("starshard", METEOR_STRIKE);
        BlockforgedTraitRegistry.registerArmorTrait("starshard", STELLAR_IMPACT);
        // This is the last pair registered. Any new registration must go before the flag
        // assignment below, so that a completed run includes it.
        BlockforgedTraitRegistry.registerToolTrait("tenumbrum", UMBRAL_STRIKE);
        BlockforgedTraitRegistry.registerArmorTrait("tenumbrum", SHADOW_VEIL);
        // Marked done only after every registration call above has returned without throwing.
        registered = true;
    }

    /**
     * Builds a trait whose full id is the short id prefixed with blockforgedmoretools: and which
     * carries exactly one tooltip line. For example, trait("heatproof", key) yields the id
     * blockforgedmoretools:heatproof and a line coloured 0xb9c1ae. The colour is looked up with
     * the short id before the prefix is added, so traitColor's cases must not include the
     * namespace.
     */
    private static BlockforgedTrait trait(String id, String translationKey) {
        return BlockforgedTrait.of("blockforgedmoretools:" + id,
                new TraitTooltipLine[]{new TraitTooltipLine(translationKey, traitColor(id))});
    }

    /**
     * Maps a short trait id to a six-hex-digit RGB tooltip colour with a string switch. Paired
     * tool and armor traits share one case and therefore one colour, while heatproof and malleable
     * have single-id cases. The method reads no static fields, so calling it from the field
     * initializers above works regardless of declaration order.
     */
    private static int traitColor(String id) {
        return switch (id) {
            // For example, silvered_edge and consecrated both resolve to 0xe1e5e9, so silver tools
            // and silver armor show the same tooltip tint.
            case "silvered_edge", "consecrated" -> 0xe1e5e9;
            case "heavy_impact", "anchored" -> 0xa2adbc;
            case "heatproof" -> 0xb9c1ae;
            case "irradiating_strike", "radiant_core" -> 0x87dc3c;
            case "catalytic_edge", "purifying_alloy" -> 0xd4b7cf;
            case "dense_impact", "heavy_mass" -> 0x5bb0bc;
            case "photon_drive", "radiant_field" -> 0xbfd139;
            case "atomic_fracture", "blast_lattice" -> 0x9b73aa;
            case "guard_breaker", "interlocking_plates" -> 0xaab6be;
            case "aftershock", "brazen_retort" -> 0xd58b43;
            case "pressure_forged", "pressure_shell" -> 0xdebba9;
            case "arc_conduction", "storm_conductor" -> 0xe8d87e;
            case "exacting", "thermal_equilibrium" -> 0xaab4aa;
            case "deflective_edge", "tempered_deflection" -> 0xa9b7bf;
            // For example, binary_strike and failsafe_circuit, the redstone_alloy pair, both get
            // 0xd95a59.
            case "binary_strike", "failsafe_circuit" -> 0xd95a59;
            case "induction_tooling", "creeper_disruptor" -> 0xc97c55;
            case "experience_conductor", "experience_reserve" -> 0xf2d22d;
            case "omni_tool_matrix", "composite_matrix" -> 0x7da6b4;
            case "fracture_imprint", "facet_guard" -> 0x9ee0cc;
            case "overclock", "overload_vent" -> 0x97e0ff;
            case "molten_reforge_tool", "molten_reforge_armor" -> 0xa676b0;
            case "signal_dampening", "isolation_field" -> 0x81aca6;
            case "runic_saturation", "arcane_lattice" -> 0x68a5f0;
            case "tidal_burst", "emergency_airlock" -> 0x7777e3;
            case "hemorrhage", "blood_harvest" -> 0xc94141;
            case "flawless_imitation", "synthetic_perfection" -> 0xd6c4c8;
            case "executioners_cut", "crimson_riposte" -> 0xf26069;
            case "perfect_timing", "disciplined_guard" -> 0x8098cf;
            case "prospectors_resonance", "true_sight" -> 0xe68f27;
            case "hydroreactive", "reactive_shell" -> 0xf568e7;
            case "meteor_strike", "stellar_impact" -> 0x8ea4e2;
            case "umbral_strike", "shadow_veil" -> 0x76699b;
            // malleable comes last but is still matched exactly; case order has no effect here
            // because every label is a distinct string.
            case "malleable" -> 0xd3d9de;
            // Any id without a case, such as a newly added trait whose case was left out, falls
            // back to white instead of failing.
            default -> 0xffffff;
        };
    }

    /**
     * Registers one trait instance under the same material id for tools and then for armor,
     * matching the tool-first order of the paired calls in register(). It serves the traits that
     * have no separate armor counterpart.
     */
    private static void both(String materialId, BlockforgedTrait trait) {
        BlockforgedTraitRegistry.registerToolTrait(materialId, trait);
        BlockforgedTraitRegistry.registerArmorTrait(materialId, trait);
    }
}
