/*
 * Applies per-material trait effects for tools and armor to live gameplay: damage, player ticks,
 * mining speed and harvesting, block breaks and drops, falls, mob visibility, sneak right-clicks,
 * vanilla game events, deaths, experience drops and respawns. Each public static handler reads the
 * material id of the held tool through ToolStackData, or checks worn pieces through
 * ArmorTraitHandler, and branches to the matching trait. Damage runs in two stages: the Pre
 * handler scales the pending amount, with multipliers compounding in the order written, and the
 * Post handler applies on-hit effects and records state that a later Pre call consumes, such as
 * ruby riposte charges, crystallized alloy fractures and sapphire precision targets. Timed state
 * lives in static UUID-keyed maps holding game-time deadlines, which the player tick prunes every
 * 100 ticks. Armor cooldowns are also placed on a worn piece's item cooldown, which gates repeat
 * triggers.
 */
package com.galbemex.blockforgedmoretools.event;

import com.galbemex.blockforged.armor.BlockforgedArmorItem;
import com.galbemex.blockforged.event.ArmorTraitHandler;
import com.galbemex.blockforged.event.MiningUpgradeHandler;
import com.galbemex.blockforged.tool.ToolStackData;
import com.galbemex.blockforgedmoretools.effect.HemorrhageEffect;
import com.galbemex.blockforgedmoretools.registry.ModMobEffects;
import com.galbemex.blockforgedmoretools.trait.MoreToolsStackData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Holds only static constants, state maps and handlers; the private constructor below stops it
 * being instantiated. Durations, cooldowns and intervals are in game ticks, compared against
 * Level.getGameTime() or entity tick counts.
 */
public final class MoreToolsTraitHandler {
    private static final float SILVER_UNDEAD_DAMAGE_MULTIPLIER = 1.25F;
    /**
     * Damage reduction per silver armor piece against undead attackers; four pieces give 0.05 * 4
     * = 0.20, so an undead hit of 10 lands as 8.
     */
    private static final float SILVER_UNDEAD_REDUCTION_PER_PIECE = 0.05F;
    private static final int RADIATION_STRIKE_DURATION = 200;
    private static final int RADIATION_AURA_DURATION = 200;
    private static final double RADIATION_AURA_RADIUS = 3.0D;
    private static final int PALLADIUM_PURGE_INTERVAL = 100;
    private static final int PALLADIUM_PURGE_TICKS_PER_PIECE = 10;
    private static final int STEEL_SUNDER_DURATION = 80;
    private static final float STEEL_SUNDER_DAMAGE_MULTIPLIER = 1.20F;
    private static final float STEEL_BURST_THRESHOLD = 0.25F;
    private static final float STEEL_BURST_REDUCTION = 0.35F;
    private static final int STEEL_BURST_COOLDOWN = 200;
    /**
     * Player UUID to the game time at which steel burst protection may fire again; a missing entry
     * reads as 0 and so as ready.
     */
    private static final Map<UUID, Long> STEEL_BURST_READY_AT = new HashMap<>();
    private static final float BRONZE_AFTERSHOCK_CHANCE = 0.25F;
    private static final float BRONZE_RETORT_CHANCE_PER_PIECE = 0.08F;
    private static final int BRONZE_WEAKNESS_DURATION = 100;
    /**
     * Set to true only while tryBronzeAftershock breaks the extra block, so the break event fired
     * by that nested break cannot start another aftershock and chain through a vein.
     */
    private static final ThreadLocal<Boolean> BRONZE_AFTERSHOCK_ACTIVE = ThreadLocal.withInitial(() -> false);
    private static final double CUPRONICKEL_TOUGHNESS_PER_PIECE = 0.5D;
    /**
     * Fixed modifier id, so updateScaledModifier can find and replace the pressure toughness
     * modifier instead of stacking a new one each tick.
     */
    private static final Identifier CUPRONICKEL_TOUGHNESS_ID = Identifier.fromNamespaceAndPath("blockforgedmoretools", "cupronickel_pressure_toughness");
    private static final double ELECTRUM_ARC_RADIUS = 4.0D;
    private static final float ELECTRUM_ARC_DAMAGE = 4.0F;
    private static final int ELECTRUM_STORM_INTERVAL = 100;
    private static final double ELECTRUM_STORM_HORIZONTAL_RADIUS = 10.0D;
    private static final double ELECTRUM_STORM_VERTICAL_RADIUS = 3.0D;
    private static final float ELECTRUM_STORM_DAMAGE = 8.0F;
    private static final float INVAR_SOFT_BLOCK_HARDNESS = 1.0F;
    private static final int INVAR_BURN_ACCELERATION_INTERVAL = 20;
    private static final int INVAR_EXTRA_FIRE_TICKS_REMOVED = 20;
    /**
     * Per-player flag that flips on every soft-block invar break; a break refunds durability only
     * when the stored value was true, so one soft break in two gets the refund.
     */
    private static final Map<UUID, Boolean> INVAR_WEAR_TOGGLE = new HashMap<>();
    /**
     * Counts consecutive burning ticks for a full invar set; it resets when the set is removed or
     * the fire is out.
     */
    private static final Map<UUID, Integer> INVAR_BURN_PROGRESS = new HashMap<>();
    private static final float TEMPERED_TOOL_DEFLECT_CHANCE = 0.25F;
    private static final float TEMPERED_PROJECTILE_REDUCTION_PER_PIECE = 0.075F;
    private static final float TEMPERED_FULL_SET_DEFLECT_CHANCE = 0.20F;
    private static final float REDSTONE_ALLOY_POWER_DAMAGE_MULTIPLIER = 1.30F;
    private static final int REDSTONE_ALLOY_CONTROL_WEAKNESS_DURATION = 20;
    private static final double REDSTONE_ALLOY_CONTROL_PUSH = 0.7D;
    private static final float REDSTONE_ALLOY_FAILSAFE_THRESHOLD = 8.0F;
    private static final int REDSTONE_ALLOY_FAILSAFE_ABSORPTION_DURATION = 100;
    private static final int REDSTONE_ALLOY_FAILSAFE_RESISTANCE_DURATION = 80;
    private static final int REDSTONE_ALLOY_FAILSAFE_COOLDOWN = 600;
    /**
     * Player UUID to the game time after which the redstone alloy failsafe may trigger again.
     */
    private static final Map<UUID, Long> REDSTONE_ALLOY_FAILSAFE_READY_AT = new HashMap<>();
    private static final int ENERGIZED_COPPER_SCRAPE_DURABILITY = 4;
    private static final double ENERGIZED_COPPER_CREEPER_RADIUS = 4.0D;
    private static final float ENERGIZED_GOLD_XP_MULTIPLIER = 1.50F;
    private static final float ENERGIZED_GOLD_XP_PRESERVE_FRACTION = 0.50F;
    /**
     * Experience stashed at death by a full energized gold set, held until the player's respawn
     * pays it out.
     */
    private static final Map<UUID, Integer> ENERGIZED_GOLD_PENDING_XP = new HashMap<>();
    /**
     * Used as a floor on the mining speed through Math.max, not as a multiplier, so a faster base
     * speed is kept unchanged.
     */
    private static final float ADVANCED_ALLOY_OFF_TYPE_SPEED = 6.6000004F;
    private static final float ADVANCED_ALLOY_HELMET_PROJECTILE_REDUCTION = 0.10F;
    private static final float ADVANCED_ALLOY_CHEST_EXPLOSION_REDUCTION = 0.15F;
    private static final float ADVANCED_ALLOY_LEGGINGS_MAGIC_REDUCTION = 0.10F;
    private static final float ADVANCED_ALLOY_BOOTS_FALL_REDUCTION = 0.25F;
    private static final int CRYSTALLIZED_ALLOY_BLOCK_FRACTURE_DURATION = 80;
    private static final int CRYSTALLIZED_ALLOY_ENTITY_FRACTURE_DURATION = 60;
    private static final double CRYSTALLIZED_ALLOY_BLOCK_RADIUS = 4.0D;
    private static final float CRYSTALLIZED_ALLOY_MINING_MULTIPLIER = 1.40F;
    private static final float CRYSTALLIZED_ALLOY_NEXT_HIT_MULTIPLIER = 1.25F;
    // Break speed also reads this map on the client thread while the integrated server writes it.
    private static final Map<UUID, MiningFracture> CRYSTALLIZED_ALLOY_MINING_FRACTURES = new ConcurrentHashMap<>();
    /**
     * Entity UUID to the game time until which the next crystallized alloy hit on that entity is
     * boosted; one boosted hit consumes the entry.
     */
    private static final Map<UUID, Long> CRYSTALLIZED_ALLOY_ENTITY_FRACTURES = new HashMap<>();
    /**
     * Player UUID to the deadline by which a second hit must land for the facet guard reduction;
     * an absent entry means the guard is not yet armed.
     */
    private static final Map<UUID, Long> CRYSTALLIZED_ALLOY_FACET_READY_UNTIL = new HashMap<>();
    private static final int CRYSTALLIZED_ALLOY_FACET_WINDOW = 80;
    private static final float CRYSTALLIZED_ALLOY_FACET_REDUCTION = 0.40F;
    private static final float ENERGIZED_ALLOY_MINING_MULTIPLIER = 1.25F;
    private static final float ENERGIZED_ALLOY_DAMAGE_MULTIPLIER = 1.10F;
    private static final double ENERGIZED_ALLOY_ATTACK_SPEED_MULTIPLIER = 0.15D;
    private static final int ENERGIZED_ALLOY_EXTRA_WEAR = 2;
    private static final Identifier ENERGIZED_ALLOY_ATTACK_SPEED_ID = Identifier.fromNamespaceAndPath("blockforgedmoretools", "energized_alloy_overclock_attack_speed");
    private static final double ENERGIZED_ALLOY_OVERLOAD_RADIUS = 4.0D;
    private static final int ENERGIZED_ALLOY_OVERLOAD_STUN_DURATION = 30;
    private static final int ENERGIZED_ALLOY_OVERLOAD_COOLDOWN = 300;
    private static final Map<UUID, Long> ENERGIZED_ALLOY_OVERLOAD_READY_AT = new HashMap<>();
    /**
     * Mob UUID to its stun expiry; while an entry is live the mob's navigation and motion are
     * stopped each player tick and its damage is zeroed in the Pre handler.
     */
    private static final Map<UUID, StunState> ENERGIZED_ALLOY_STUNNED_MOBS = new HashMap<>();
    private static final int SHIELDING_BREAK_WINDOW_TICKS = 20;
    private static final double SHIELDING_BREAK_WINDOW_RADIUS = 2.5D;
    private static final int SHIELDING_SILENT_DROP_TICKS = 600;
    /**
     * Recent shielding alloy breaks with level, position and expiry; checked by a linear scan, and
     * kept short by pruning expired windows.
     */
    private static final List<ShieldingBreakWindow> SHIELDING_BREAK_WINDOWS = new ArrayList<>();
    /**
     * Item entity UUID to the game time until which that dropped item's landing, splash and damage
     * game events are cancelled.
     */
    private static final Map<UUID, Long> SHIELDING_SILENT_DROPS = new HashMap<>();
    private static final int NETHERITE_ALLOY_TOOL_REPAIR_PERCENT = 10;
    private static final int NETHERITE_ALLOY_ARMOR_REPAIR_INTERVAL = 100;
    private static final int NETHERITE_ALLOY_ARMOR_REPAIR_TOTAL = 80;
    private static final int CRYSTALLIZED_LAPIS_MAX_TOOL_ENCHANTS = 5;
    private static final float CRYSTALLIZED_LAPIS_MINING_PER_ENCHANT = 0.04F;
    private static final float CRYSTALLIZED_LAPIS_DAMAGE_PER_ENCHANT = 0.02F;
    private static final float CRYSTALLIZED_LAPIS_ARMOR_REDUCTION_PER_ENCHANT = 0.01F;
    private static final float CRYSTALLIZED_LAPIS_ARMOR_REDUCTION_MAX = 0.12F;
    private static final int AQUAMARINE_TIDAL_COOLDOWN = 120;
    private static final int AQUAMARINE_TIDAL_DURABILITY_COST = 4;
    private static final double AQUAMARINE_TIDAL_RANGE = 6.0D;
    private static final double AQUAMARINE_TIDAL_PUSH = 1.35D;
    private static final int AQUAMARINE_AIRLOCK_COOLDOWN = 600;
    private static final int AQUAMARINE_AIRLOCK_ARMOR_COST = 5;
    private static final Map<UUID, Long> AQUAMARINE_AIRLOCK_READY_AT = new HashMap<>();
    private static final int BLOODSTONE_HEMORRHAGE_DURATION = 160;
    private static final double BLOODSTONE_HARVEST_RADIUS = 12.0D;
    private static final int BLOODSTONE_HEAL_COOLDOWN = 40;
    private static final int BLOODSTONE_MOTE_TRAVEL_TICKS = 20;
    private static final float BLOODSTONE_MOTE_HEAL = 2.0F;
    private static final Map<UUID, Long> BLOODSTONE_HEAL_READY_AT = new HashMap<>();
    private static final Map<UUID, List<BloodMote>> BLOODSTONE_MOTES = new HashMap<>();
    private static final float CUBIC_ZIRCONIA_MINING_MULTIPLIER = 1.25F;
    private static final float CUBIC_ZIRCONIA_DAMAGE_BONUS = 1.5F;
    private static final double CUBIC_ZIRCONIA_TOUGHNESS_PER_UNENCHANTED_PIECE = 1.0D;
    private static final Identifier CUBIC_ZIRCONIA_TOUGHNESS_ID = Identifier.fromNamespaceAndPath("blockforgedmoretools", "cubic_zirconia_synthetic_toughness");
    private static final float RUBY_EXECUTION_DAMAGE_MULTIPLIER = 1.40F;
    private static final float RUBY_EXECUTION_NORMAL_THRESHOLD = 0.25F;
    private static final float RUBY_EXECUTION_BOSS_THRESHOLD = 0.15F;
    private static final float RUBY_BOSS_HEALTH_THRESHOLD = 100.0F;
    private static final int RUBY_RIPOSTE_WINDOW = 80;
    private static final int RUBY_RIPOSTE_COOLDOWN = 160;
    private static final float RUBY_RIPOSTE_DAMAGE_MULTIPLIER = 1.50F;
    private static final Map<UUID, Long> RUBY_RIPOSTE_CHARGED_UNTIL = new HashMap<>();
    private static final Map<UUID, Long> RUBY_RIPOSTE_READY_AT = new HashMap<>();
    private static final float SAPPHIRE_TIMING_DAMAGE_MULTIPLIER = 1.10F;
    private static final float SAPPHIRE_TIMING_BYPASS_FRACTION = 0.12F;
    private static final int SAPPHIRE_SHORT_SHIELD_COOLDOWN = 50;
    private static final double SAPPHIRE_BLOCKING_KB_RESISTANCE = 0.5D;
    private static final Identifier SAPPHIRE_BLOCKING_KB_ID = Identifier.fromNamespaceAndPath("blockforgedmoretools", "sapphire_disciplined_guard_knockback");
    /**
     * Target UUID to the UUID of the sapphire attacker who landed a full-strength hit on it;
     * written in the Pre handler and read and removed in the Post handler of the same hit.
     */
    private static final Map<UUID, UUID> SAPPHIRE_PRECISION_TARGETS = new HashMap<>();
    private static final Map<UUID, Long> SAPPHIRE_SHIELD_COOLDOWN_ADJUSTED_UNTIL = new HashMap<>();
    /**
     * True only while the sapphire follow-up magic hit runs, so both damage handlers return early
     * and that hit is neither amplified nor used to start another follow-up.
     */
    private static final ThreadLocal<Boolean> SAPPHIRE_PIERCING_DAMAGE = ThreadLocal.withInitial(() -> false);
    private static final int BLOODSTONE_DAMAGE_CREDIT_DURATION = 200;
    private static final int BLOODSTONE_STATE_PRUNE_INTERVAL = 100;
    private static final Map<UUID, BloodstoneDamageCredit> BLOODSTONE_DAMAGE_CREDITS = new HashMap<>();
    /**
     * Long.MIN_VALUE makes the first tick prune at once and set the first real deadline.
     */
    private static long bloodstoneNextStatePruneAt = Long.MIN_VALUE;
    private static final int GENERAL_STATE_PRUNE_INTERVAL = 100;
    private static long generalNextStatePruneAt = Long.MIN_VALUE;
    private static final float OSMIUM_DENSE_IMPACT_DAMAGE_MULTIPLIER = 1.12F;
    private static final double OSMIUM_DENSE_IMPACT_PUSH = 0.38D;
    private static final double OSMIUM_DENSE_IMPACT_LIFT = 0.08D;
    private static final int REFINED_GLOWSTONE_MIN_LIGHT = 12;
    private static final float REFINED_GLOWSTONE_MINING_MULTIPLIER = 1.25F;
    private static final float REFINED_GLOWSTONE_DAMAGE_MULTIPLIER = 1.10F;
    private static final int REFINED_GLOWSTONE_TOOL_GLOW_DURATION = 120;
    private static final double REFINED_GLOWSTONE_ARMOR_RADIUS = 8.0D;
    private static final int REFINED_GLOWSTONE_ARMOR_GLOW_DURATION = 30;
    private static final float REFINED_GLOWSTONE_ARMOR_DAMAGE_REDUCTION = 0.15F;
    private static final float REFINED_OBSIDIAN_ARMORED_DAMAGE_MULTIPLIER = 1.15F;
    private static final float REFINED_OBSIDIAN_HARD_BLOCK_THRESHOLD = 3.0F;
    private static final float REFINED_OBSIDIAN_MINING_MULTIPLIER = 1.25F;
    private static final float REFINED_OBSIDIAN_EXPLOSION_REDUCTION = 0.30F;
    private static final int TOPAZ_PROSPECT_COOLDOWN = 80;
    private static final int TOPAZ_PROSPECT_DURABILITY_COST = 2;
    private static final int TOPAZ_PROSPECT_RADIUS = 10;
    private static final double TOPAZ_TRUE_SIGHT_RADIUS = 12.0D;
    private static final int RUBIDIUM_TOOL_COOLDOWN = 120;
    private static final int RUBIDIUM_TOOL_DURABILITY_COST = 3;
    private static final double RUBIDIUM_TOOL_RADIUS = 3.0D;
    private static final float RUBIDIUM_TOOL_DAMAGE = 4.0F;
    private static final double RUBIDIUM_ARMOR_RADIUS = 4.0D;
    private static final float RUBIDIUM_ARMOR_DAMAGE = 4.0F;
    private static final int RUBIDIUM_ARMOR_COOLDOWN = 200;
    private static final float STARSHARD_TOOL_MIN_FALL = 3.0F;
    private static final float STARSHARD_TOOL_DAMAGE_PER_BLOCK = 0.5F;
    private static final float STARSHARD_TOOL_MAX_BONUS = 6.0F;
    private static final double STARSHARD_ARMOR_MIN_FALL = 5.0D;
    private static final double STARSHARD_ARMOR_RADIUS = 5.0D;
    private static final float STARSHARD_ARMOR_MAX_DAMAGE = 12.0F;
    private static final int STARSHARD_ARMOR_COOLDOWN = 160;
    private static final int TENUMBRUM_MAX_LIGHT = 7;
    private static final float TENUMBRUM_BACKSTAB_MULTIPLIER = 1.50F;
    private static final int TENUMBRUM_TOOL_COOLDOWN = 80;
    private static final int TENUMBRUM_VEIL_BREAK_COOLDOWN = 100;
    private static final double TENUMBRUM_VISIBILITY_MULTIPLIER = 0.40D;

    private MoreToolsTraitHandler() {
    }

    /**
     * Scales the pending damage of one hit by every trait that applies to it. Order matters
     * because multipliers compound and the additive bonuses land on the already scaled amount: for
     * example a cubic zirconia hit of 6 on a sundered armored target becomes 6 * 1.20 = 7.2, then
     * 7.2 + 1.5 = 8.7. Early returns for a stunned attacker or a deflected projectile skip every
     * later step.
     */
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        // Client copies of the event and the nested sapphire magic hit are skipped, so the
        // follow-up cannot be scaled again by these traits.
        if (event.getEntity().level().isClientSide() || SAPPHIRE_PIERCING_DAMAGE.get()) return;
        // The riposte only spends on direct hits, where the direct entity is the player, so arrows
        // fired during the window leave the charge in place until a melee hit or its expiry.
        if (event.getSource().getEntity() instanceof Player riposteAttacker
                && event.getSource().getDirectEntity() == riposteAttacker && consumeRubyRiposte(riposteAttacker)) {
            event.setNewDamage(event.getNewDamage() * RUBY_RIPOSTE_DAMAGE_MULTIPLIER);
        }
        // A mob stunned by the energized alloy vent deals nothing; the return also skips every
        // later multiplier since zero would stay zero.
        if (event.getSource().getEntity() instanceof Mob sourceMob && isOverloadStunned(sourceMob)) {
            event.setNewDamage(0.0F);
            return;
        }
        // Sundered only raises damage on targets that wear armor; an unarmored sundered target
        // takes the unchanged amount.
        if (event.getEntity().getArmorValue() > 0 && event.getEntity().hasEffect(ModMobEffects.SUNDERED)) {
            event.setNewDamage(event.getNewDamage() * STEEL_SUNDER_DAMAGE_MULTIPLIER);
        }

        // The weapon item may be null for sources without one, so every tool trait below sits
        // behind the null and usable-tool check.
        ItemStack weapon = event.getSource().getWeaponItem();
        if (weapon != null && ToolStackData.isUsableTool(weapon)) {
            String materialId = ToolStackData.getMaterialId(weapon);
            if ("silver".equals(materialId) && event.getEntity().getType().builtInRegistryHolder().is(EntityTypeTags.UNDEAD)) {
                event.setNewDamage(event.getNewDamage() * SILVER_UNDEAD_DAMAGE_MULTIPLIER);
            }
            if ("cupronickel".equals(materialId) && event.getSource().getEntity() instanceof Player attacker) {
                // Depth bonus from the attacker's block Y: at y = -10 the multiplier is 1.15, so 8
                // damage becomes 9.2; above y = 64 it is 1.0 and nothing changes.
                event.setNewDamage(event.getNewDamage() * depthPerformanceMultiplier(attacker.getBlockY()));
            }
            if ("crystallized_alloy".equals(materialId)) {
                // A zero default stands for no fracture; the boosted hit removes the entry, so
                // only the first crystallized alloy hit inside the window gets the 1.25
                // multiplier.
                long expiresAt = CRYSTALLIZED_ALLOY_ENTITY_FRACTURES.getOrDefault(event.getEntity().getUUID(), 0L);
                if (expiresAt > 0L && event.getEntity().level().getGameTime() <= expiresAt) {
                    event.setNewDamage(event.getNewDamage() * CRYSTALLIZED_ALLOY_NEXT_HIT_MULTIPLIER);
                    CRYSTALLIZED_ALLOY_ENTITY_FRACTURES.remove(event.getEntity().getUUID());
                }
            }
            if ("energized_alloy".equals(materialId) && MoreToolsStackData.isEnergizedAlloyOverclocked(weapon)) {
                event.setNewDamage(event.getNewDamage() * ENERGIZED_ALLOY_DAMAGE_MULTIPLIER);
            }
            if ("crystallized_lapis_lazuli".equals(materialId)) {
                // Enchantment entries are capped at five, so the largest bonus is 1 + 0.02 * 5 =
                // 1.10; an unenchanted lapis weapon gets no change.
                int enchants = Math.min(CRYSTALLIZED_LAPIS_MAX_TOOL_ENCHANTS, enchantmentCount(weapon));
                if (enchants > 0) {
                    event.setNewDamage(event.getNewDamage() * (1.0F + CRYSTALLIZED_LAPIS_DAMAGE_PER_ENCHANT * enchants));
                }
            }
            if ("cubic_zirconia".equals(materialId) && enchantmentCount(weapon) == 0) {
                // A flat bonus on unenchanted cubic zirconia weapons, added after the multipliers
                // above rather than being scaled by them.
                event.setNewDamage(event.getNewDamage() + CUBIC_ZIRCONIA_DAMAGE_BONUS);
            }
            if ("ruby".equals(materialId)) {
                // Math.max(1) keeps the ratio finite for zero or tiny max health. Targets with at
                // least 100 max health use the stricter 0.15 threshold: a 200-health target at 25
                // health has ratio 0.125 and qualifies, while a 20-health mob qualifies at 5
                // health or less.
                float healthRatio = event.getEntity().getHealth() / Math.max(1.0F, event.getEntity().getMaxHealth());
                float threshold = event.getEntity().getMaxHealth() >= RUBY_BOSS_HEALTH_THRESHOLD
                        ? RUBY_EXECUTION_BOSS_THRESHOLD : RUBY_EXECUTION_NORMAL_THRESHOLD;
                if (healthRatio <= threshold) {
                    event.setNewDamage(event.getNewDamage() * RUBY_EXECUTION_DAMAGE_MULTIPLIER);
                }
            }
            if ("sapphire".equals(materialId) && event.getSource().getEntity() instanceof Player sapphireAttacker
                    && sapphireAttacker.getAttackStrengthScale(0.5F) >= 0.99F) {
                event.setNewDamage(event.getNewDamage() * SAPPHIRE_TIMING_DAMAGE_MULTIPLIER);
                SAPPHIRE_PRECISION_TARGETS.put(event.getEntity().getUUID(), sapphireAttacker.getUUID());
            }
            if ("osmium".equals(materialId) && event.getSource().getEntity() instanceof Player osmiumAttacker
                    && event.getSource().getDirectEntity() == osmiumAttacker && osmiumAttacker.getAttackStrengthScale(0.5F) >= 0.99F) {
                event.setNewDamage(event.getNewDamage() * OSMIUM_DENSE_IMPACT_DAMAGE_MULTIPLIER);
                pushOsmiumDenseImpact(osmiumAttacker, event.getEntity());
            }
            if ("refined_glowstone".equals(materialId) && event.getSource().getEntity() instanceof Player glowstoneAttacker && isBrightEnough(glowstoneAttacker)) {
                event.setNewDamage(event.getNewDamage() * REFINED_GLOWSTONE_DAMAGE_MULTIPLIER);
            }
            if ("refined_obsidian".equals(materialId)
                    && event.getEntity().getArmorValue() > 0
                    && event.getSource().getEntity() instanceof Player obsidianAttacker
                    && event.getSource().getDirectEntity() == obsidianAttacker
                    && obsidianAttacker.getAttackStrengthScale(0.5F) >= 0.99F) {
                event.setNewDamage(event.getNewDamage() * REFINED_OBSIDIAN_ARMORED_DAMAGE_MULTIPLIER);
            }
            if ("starshard".equals(materialId)
                    && event.getSource().getEntity() instanceof Player starshardAttacker
                    && starshardAttacker.fallDistance >= STARSHARD_TOOL_MIN_FALL) {
                // The bonus is half a point per block fallen, capped at 6: a fall of 8 gives 4 and
                // any fall of 12 or more gives 6. Zeroing fallDistance spends the fall on this one
                // hit and also clears the distance the landing's fall damage is computed from.
                float bonus = (float) Math.min(STARSHARD_TOOL_MAX_BONUS, starshardAttacker.fallDistance * STARSHARD_TOOL_DAMAGE_PER_BLOCK);
                event.setNewDamage(event.getNewDamage() + bonus);
                starshardAttacker.fallDistance = 0.0D;
            }
            if ("tenumbrum".equals(materialId)
                    && event.getSource().getEntity() instanceof Player tenumbrumAttacker
                    && isDarkEnough(tenumbrumAttacker)
                    && isBehindTarget(tenumbrumAttacker, event.getEntity())
                    && !tenumbrumAttacker.getCooldowns().isOnCooldown(weapon)) {
                event.setNewDamage(event.getNewDamage() * TENUMBRUM_BACKSTAB_MULTIPLIER);
                tenumbrumAttacker.getCooldowns().addCooldown(weapon, TENUMBRUM_TOOL_COOLDOWN);
                playTenumbrumBackstabAudio(tenumbrumAttacker, event.getEntity());
            }
        }

        // Silver armor cuts damage from undead attackers, capped at 80 percent reduction.
        if (event.getEntity() instanceof Player player && event.getSource().getEntity() instanceof LivingEntity attacker
                && attacker.getType().builtInRegistryHolder().is(EntityTypeTags.UNDEAD)) {
            int pieces = ArmorTraitHandler.countPieces(player, "silver");
            if (pieces > 0) {
                float reduction = Math.min(0.80F, SILVER_UNDEAD_REDUCTION_PER_PIECE * pieces);
                event.setNewDamage(event.getNewDamage() * (1.0F - reduction));
            }
        }

        // Consuming the power mode happens on every player hit with a redstone alloy tool; the
        // returned flag says whether this hit was a power hit and earns the 1.30 multiplier.
        if (weapon != null && ToolStackData.isUsableTool(weapon) && "redstone_alloy".equals(ToolStackData.getMaterialId(weapon))
                && event.getSource().getEntity() instanceof Player) {
            boolean powerHit = MoreToolsStackData.consumeRedstoneAlloyPowerMode(weapon);
            if (powerHit) {
                event.setNewDamage(event.getNewDamage() * REDSTONE_ALLOY_POWER_DAMAGE_MULTIPLIER);
            }
        }

        if (event.getEntity() instanceof Player hitPlayer) {
            if (event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
                // A deflected projectile has its damage set to zero, and returning skips every
                // later reduction and the steel burst for that hit.
                if (tryTemperedProjectileDeflection(hitPlayer, event)) return;
                int temperedPieces = ArmorTraitHandler.countPieces(hitPlayer, "tempered_iron");
                if (temperedPieces > 0) {
                    // Each tempered iron piece takes 7.5 percent off projectile damage; four
                    // pieces give 0.30, so a 10-damage arrow lands as 7.
                    float reduction = Math.min(0.80F, TEMPERED_PROJECTILE_REDUCTION_PER_PIECE * temperedPieces);
                    event.setNewDamage(event.getNewDamage() * (1.0F - reduction));
                }
            }
            if (ArmorTraitHandler.hasFullSet(hitPlayer, "refined_glowstone")
                    && event.getSource().getEntity() instanceof LivingEntity glowingAttacker
                    && glowingAttacker.hasEffect(MobEffects.GLOWING)) {
                event.setNewDamage(event.getNewDamage() * (1.0F - REFINED_GLOWSTONE_ARMOR_DAMAGE_REDUCTION));
            }
            if (ArmorTraitHandler.hasFullSet(hitPlayer, "refined_obsidian") && event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
                event.setNewDamage(event.getNewDamage() * (1.0F - REFINED_OBSIDIAN_EXPLOSION_REDUCTION));
            }
            // The armor-side traits run in this order on the amount left by the steps above; only
            // the failsafe and vent react to the amount without changing it.
            applyAdvancedAlloyCompositeProtection(hitPlayer, event);
            applyRedstoneAlloyFailsafe(hitPlayer, event);
            applyCrystallizedAlloyFacetGuard(hitPlayer, event);
            applyEnergizedAlloyOverloadVent(hitPlayer, event);
            applyCrystallizedLapisArcaneLattice(hitPlayer, event);
        }
        // Steel burst runs last so its threshold compares against the damage left after every
        // other reduction, not against the raw hit.
        applySteelBurstProtection(event);
    }

    /**
     * Deals 12 percent of the health damage just taken as an extra magic hit credited to the
     * attacker: a hit that removed 10 health adds 1.2. It runs only when the hurt entity was
     * paired with this same attacker in the Pre handler.
     */
    private static void applySapphirePiercingFollowup(LivingDamageEvent.Post event) {
        // Removing first makes the pairing one-shot, so a mismatched or failed check still clears
        // it and it cannot fire on a later hit.
        UUID attackerId = SAPPHIRE_PRECISION_TARGETS.remove(event.getEntity().getUUID());
        if (attackerId == null || !(event.getSource().getEntity() instanceof Player attacker)
                || !attacker.getUUID().equals(attackerId)
                || !(event.getEntity().level() instanceof ServerLevel serverLevel)) {
            return;
        }
        float piercing = event.getHealthDamage() * SAPPHIRE_TIMING_BYPASS_FRACTION;
        if (piercing <= 0.0F) return;
        Registry<DamageType> damageTypes = event.getEntity().damageSources().damageTypes;
        // The flag is set around the nested hurtServer call so both damage handlers ignore it, and
        // the finally block clears it even if the hurt throws.
        SAPPHIRE_PIERCING_DAMAGE.set(true);
        try {
            event.getEntity().hurtServer(serverLevel,
                    new DamageSource(damageTypes.getOrThrow(DamageTypes.MAGIC), attacker), piercing);
        } finally {
            SAPPHIRE_PIERCING_DAMAGE.set(false);
        }
    }

    /**
     * Applies on-hit effects after damage has been dealt. Hits that removed no health, such as
     * fully blocked or absorbed ones, are ignored, as is the sapphire follow-up, so none of these
     * effects fire for them.
     */
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (event.getEntity().level().isClientSide() || event.getHealthDamage() <= 0.0F
                || SAPPHIRE_PIERCING_DAMAGE.get()) return;
        // A riposte is armed when a player takes direct melee damage from a living entity;
        // projectile hits, whose direct entity differs from the source, do not arm it.
        if (event.getEntity() instanceof Player player && event.getSource().getEntity() instanceof LivingEntity
                && event.getSource().getDirectEntity() == event.getSource().getEntity()) {
            armRubyRiposte(player);
        }
        if (event.getSource().getEntity() instanceof Player attacker) {
            ItemStack weapon = event.getSource().getWeaponItem();
            if (weapon != null && ToolStackData.isUsableTool(weapon) && "refined_glowstone".equals(ToolStackData.getMaterialId(weapon))) {
                event.getEntity().addEffect(new MobEffectInstance(MobEffects.GLOWING, REFINED_GLOWSTONE_TOOL_GLOW_DURATION, 0, false, false, false));
            }
            rememberBloodstoneDamageCredit(attacker, event.getEntity());
            // Dealing damage with a full tenumbrum set breaks the veil by restarting the chest
            // cooldown; the veil counts as active whenever no cooldown is running, and the break
            // sound plays only on that active-to-broken transition.
            if (ArmorTraitHandler.hasFullSet(attacker, "tenumbrum")) {
                boolean veilWasActive = !isArmorCooldownActive(attacker, "tenumbrum", EquipmentSlot.CHEST);
                startArmorCooldown(attacker, "tenumbrum", TENUMBRUM_VEIL_BREAK_COOLDOWN, EquipmentSlot.CHEST);
                if (veilWasActive) playTenumbrumVeilBreakAudio(attacker);
            }
        }
        // Taking damage breaks the veil in the same way as dealing it.
        if (event.getEntity() instanceof Player hurtPlayer && ArmorTraitHandler.hasFullSet(hurtPlayer, "tenumbrum")) {
            boolean veilWasActive = !isArmorCooldownActive(hurtPlayer, "tenumbrum", EquipmentSlot.CHEST);
            startArmorCooldown(hurtPlayer, "tenumbrum", TENUMBRUM_VEIL_BREAK_COOLDOWN, EquipmentSlot.CHEST);
            if (veilWasActive) playTenumbrumVeilBreakAudio(hurtPlayer);
        }
        // These three run for every hit that got this far, whatever weapon was used; the material
        // switch below needs a usable tool.
        applySapphirePiercingFollowup(event);
        applyBronzeRetort(event);
        applyRubidiumReactiveShell(event);

        ItemStack weapon = event.getSource().getWeaponItem();
        if (weapon == null || !ToolStackData.isUsableTool(weapon)) return;
        switch (ToolStackData.getMaterialId(weapon)) {
            // Sundered here is what makes the Pre handler's 1.20 multiplier apply to later hits on
            // this target for 80 ticks.
            case "steel" -> event.getEntity().addEffect(new MobEffectInstance(ModMobEffects.SUNDERED, STEEL_SUNDER_DURATION, 0, false, true, true));
            case "uranium" -> {
                // Players in a full shielding alloy set are immune to uranium's on-hit radiation,
                // matching the aura check.
                if (!isRadiationShielded(event.getEntity())) {
                    event.getEntity().addEffect(new MobEffectInstance(ModMobEffects.RADIATION_POISONING, RADIATION_STRIKE_DURATION, 0, false, true, true));
                }
            }
            case "palladium" -> shortenOneBeneficialEffect(event.getEntity());
            case "electrum" -> arcElectrumDamage(event);
            case "redstone_alloy" -> applyRedstoneAlloyControlHit(event, weapon);
            // Records the fracture deadline that the next crystallized alloy hit in the Pre
            // handler consumes; a later hit overwrites it with a fresh 60-tick window.
            case "crystallized_alloy" -> CRYSTALLIZED_ALLOY_ENTITY_FRACTURES.put(event.getEntity().getUUID(), event.getEntity().level().getGameTime() + CRYSTALLIZED_ALLOY_ENTITY_FRACTURE_DURATION);
            case "energized_alloy" -> applyEnergizedAlloyOverclockWear(event, weapon);
            case "bloodstone" -> {
                event.getEntity().addEffect(
                        new MobEffectInstance(ModMobEffects.HEMORRHAGE, BLOODSTONE_HEMORRHAGE_DURATION, 0, false, true, true));
                // The effect is applied and then HemorrhageEffect is reset with the same duration,
                // both from the single 160-tick constant.
                HemorrhageEffect.reset(event.getEntity(), BLOODSTONE_HEMORRHAGE_DURATION);
                playBloodstoneHemorrhageAudio(event.getEntity());
            }
            case "rubidium" -> applyRubidiumHydroreactive(event, weapon);
            default -> {
            }
        }
    }

    /** Heartbeat, mud hit and small slime squish layered at the target's mid-body. */
    private static void playBloodstoneHemorrhageAudio(LivingEntity target) {
        if (!(target.level() instanceof ServerLevel level)) return;
        double x = target.getX();
        // Sounds are placed just under mid-height of the target's bounding box rather than at its
        // feet.
        double y = target.getY() + target.getBbHeight() * 0.45D;
        double z = target.getZ();
        level.playSound(null, x, y, z, SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 0.65F, 0.68F);
        level.playSound(null, x, y, z, SoundEvents.MUD_HIT, SoundSource.PLAYERS, 0.82F, 0.62F);
        level.playSound(null, x, y, z, SoundEvents.SLIME_SQUISH_SMALL, SoundSource.PLAYERS, 0.58F, 0.55F);
    }

    /** Anvil, explosion and lightning layers that grow louder and deeper the further the fall exceeds the minimum. */
    private static void playStarshardStellarImpactAudio(ServerLevel level, Player player, double fallDistance) {
        // Strength grows from 0 at the 5-block minimum to 1 at 15 blocks: a 10-block fall gives
        // 0.5, so the anvil plays at volume 1.275 and pitch 0.63; falls beyond 15 blocks are
        // clamped to 1.
        float strength = (float) Math.min(1.0D, Math.max(0.0D, (fallDistance - STARSHARD_ARMOR_MIN_FALL) / 10.0D));
        float bodyVolume = 1.05F + strength * 0.45F;
        float bodyPitch = 0.68F - strength * 0.10F;
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        level.playSound(null, x, y, z, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, bodyVolume, bodyPitch);
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 0.95F + strength * 0.35F, 0.78F - strength * 0.08F);
        level.playSound(null, x, y, z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.55F + strength * 0.2F, 0.82F);
    }

    private static void playElectrumArcAudio(ServerLevel level, LivingEntity target) {
        double x = target.getX();
        double y = target.getY() + target.getBbHeight() * 0.55D;
        double z = target.getZ();
        level.playSound(null, x, y, z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.38F, 1.45F);
        level.playSound(null, x, y, z, SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.30F, 1.75F);
    }

    private static void playElectrumStormAudio(ServerLevel level, Player player) {
        double x = player.getX();
        double y = player.getY() + 0.8D;
        double z = player.getZ();
        level.playSound(null, x, y, z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.72F, 0.92F);
        level.playSound(null, x, y, z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.42F, 1.65F);
    }

    private static void playRubidiumHydroreactiveAudio(ServerLevel level, LivingEntity center) {
        double x = center.getX();
        double y = center.getY() + center.getBbHeight() * 0.45D;
        double z = center.getZ();
        level.playSound(null, x, y, z, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, SoundSource.PLAYERS, 0.85F, 0.72F);
        level.playSound(null, x, y, z, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.38F, 1.65F);
    }

    private static void playRubidiumReactiveShellAudio(ServerLevel level, Player player) {
        double x = player.getX();
        double y = player.getY() + 0.8D;
        double z = player.getZ();
        level.playSound(null, x, y, z, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, SoundSource.PLAYERS, 1.0F, 0.55F);
        level.playSound(null, x, y, z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.46F, 1.35F);
        level.playSound(null, x, y, z, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.34F, 1.35F);
    }

    private static void playTenumbrumBackstabAudio(Player attacker, LivingEntity target) {
        if (!(attacker.level() instanceof ServerLevel level)) return;
        double x = target.getX();
        double y = target.getY() + target.getBbHeight() * 0.55D;
        double z = target.getZ();
        level.playSound(null, x, y, z, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.PLAYERS, 0.55F, 0.72F);
        level.playSound(null, x, y, z, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 0.38F, 0.62F);
    }

    private static void playTenumbrumVeilBreakAudio(Player player) {
        if (!(player.level() instanceof ServerLevel level)) return;
        double x = player.getX();
        double y = player.getY() + 0.9D;
        double z = player.getZ();
        level.playSound(null, x, y, z, SoundEvents.SCULK_CLICKING_STOP, SoundSource.PLAYERS, 0.48F, 0.92F);
        level.playSound(null, x, y, z, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 0.30F, 1.35F);
    }

    private static void playNetheriteAlloyReforgeAudio(ServerLevel level, BlockPos pos, boolean armorReforge) {
        // Armor reforges play louder and with a lower clang than tool reforges.
        float bodyVolume = armorReforge ? 0.95F : 0.72F;
        float clangPitch = armorReforge ? 0.72F : 0.86F;
        level.playSound(null, pos, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS, bodyVolume, 0.92F);
        level.playSound(null, pos, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, armorReforge ? 0.55F : 0.38F, clangPitch);
        level.playSound(null, pos, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 0.30F, 0.72F);
    }

    /** Heartbeat and sculk bloom played where the mote is released from the dead mob. */
    private static void playBloodstoneHarvestReleaseAudio(ServerLevel level, LivingEntity dead) {
        double x = dead.getX();
        double y = dead.getY() + dead.getBbHeight() * 0.45D;
        double z = dead.getZ();
        level.playSound(null, x, y, z, SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 0.42F, 1.18F);
        level.playSound(null, x, y, z, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.PLAYERS, 0.34F, 1.32F);
    }

    private static void playBloodstoneHarvestAbsorbAudio(ServerLevel level, Player player) {
        double x = player.getX();
        double y = player.getY() + 1.0D;
        double z = player.getZ();
        level.playSound(null, x, y, z, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.42F, 0.68F);
        level.playSound(null, x, y, z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.34F, 1.55F);
    }

    /**
     * Pushes the target horizontally away from the attacker with a small lift. When the two stand
     * at the same horizontal spot it falls back to the attacker's flattened look direction; if
     * that is vertical too, no push is applied.
     */
    private static void pushOsmiumDenseImpact(Player attacker, LivingEntity target) {
        Vec3 away = target.position().subtract(attacker.position());
        Vec3 horizontal = new Vec3(away.x, 0.0D, away.z);
        if (horizontal.lengthSqr() < 1.0E-6D) {
            horizontal = attacker.getLookAngle();
            horizontal = new Vec3(horizontal.x, 0.0D, horizontal.z);
        }
        if (horizontal.lengthSqr() > 1.0E-6D) {
            horizontal = horizontal.normalize();
            target.push(
                    horizontal.x * OSMIUM_DENSE_IMPACT_PUSH,
                    OSMIUM_DENSE_IMPACT_LIFT,
                    horizontal.z * OSMIUM_DENSE_IMPACT_PUSH);
        }
    }

    /**
     * Per-player server tick that drives the armor set traits, the stun upkeep and the pruning of
     * shared timed state. Dead players and client copies are skipped.
     */
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide() || !player.isAlive()) return;

        // The aura runs every 20 ticks while each application lasts 200, so nearby entities stay
        // poisoned as long as they remain within range.
        if (player.tickCount % 20 == 0 && ArmorTraitHandler.hasFullSet(player, "uranium")) {
            applyRadiationAura(player);
        }
        if (player.tickCount % PALLADIUM_PURGE_INTERVAL == 0) {
            int palladiumPieces = ArmorTraitHandler.countPieces(player, "palladium");
            if (palladiumPieces > 0) {
                // Every 100 ticks the palladium pieces shorten one harmful effect by 10 ticks
                // each; four pieces take 40 ticks off one randomly chosen effect.
                shortenOneHarmfulEffect(player, PALLADIUM_PURGE_TICKS_PER_PIECE * palladiumPieces);
            }
        }
        // Called every tick, not only when worn, so the toughness modifier is removed once the
        // player rises to y 0 or higher or takes pieces off.
        updateCupronickelPressureShell(player);
        applyInvarThermalEquilibrium(player);
        // The storm needs rain at the player's block and fires at most once per 100 ticks, tracked
        // as a cooldown on a worn electrum piece.
        if (player instanceof ServerPlayer serverPlayer && ArmorTraitHandler.hasFullSet(player, "electrum")
                && serverPlayer.level().isRainingAt(serverPlayer.blockPosition())
                && !isArmorCooldownActive(player, "electrum", EquipmentSlot.CHEST)) {
            triggerElectrumStorm(serverPlayer);
            startArmorCooldown(player, "electrum", ELECTRUM_STORM_INTERVAL, EquipmentSlot.CHEST);
        }
        if (ArmorTraitHandler.hasFullSet(player, "energized_copper")) {
            suppressNearbyCreepers(player);
        }
        updateEnergizedAlloyOverclockAttackSpeed(player);
        if (player instanceof ServerPlayer serverPlayer) {
            // Runs once per online player each tick; extra runs only stop the same mobs again, so
            // the shared map is walked with any server player present.
            restoreExpiredOverloadStuns(serverPlayer.level());
        }
        // The cooldown is started only after a reforge actually happened, so standing out of lava
        // keeps the trait ready.
        if (player instanceof ServerPlayer serverPlayer
                && ArmorTraitHandler.hasFullSet(player, "netherite_alloy")
                && !isArmorCooldownActive(player, "netherite_alloy", EquipmentSlot.CHEST)
                && tryNetheriteAlloyArmorReforge(serverPlayer)) {
            startArmorCooldown(player, "netherite_alloy", NETHERITE_ALLOY_ARMOR_REPAIR_INTERVAL, EquipmentSlot.CHEST);
        }
        if (ArmorTraitHandler.hasFullSet(player, "shielding_alloy")) {
            player.removeEffect(ModMobEffects.RADIATION_POISONING);
        }
        long now = player.level().getGameTime();
        // Both prune passes rate-limit themselves to once per 100 ticks through their own
        // next-prune times, so calling them each tick is cheap.
        pruneExpiredTimedState(now);
        pruneBloodstoneState(now);
        applyRefinedGlowstoneRadiantField(player);
        applyAquamarineEmergencyAirlock(player);
        applyTopazTrueSight(player);
        tickBloodstoneMotes(player);
        updateCubicZirconiaToughness(player);
        updateSapphireDisciplinedGuard(player);
    }

    /**
     * Adjusts mining speed for the held tool. Only one material branch applies, chosen by the
     * else-if chain, and broken, unusable or non-mining tools get no change.
     */
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        ItemStack stack = player.getMainHandItem();
        if (stack.isBroken() || !ToolStackData.isUsableTool(stack) || !MiningUpgradeHandler.isMiningTool(stack)) return;
        String materialId = ToolStackData.getMaterialId(stack);
        if ("cupronickel".equals(materialId)) {
            event.setNewSpeed(event.getNewSpeed() * depthPerformanceMultiplier(player.getBlockY()));
        } else if ("refined_glowstone".equals(materialId) && isBrightEnough(player)) {
            event.setNewSpeed(event.getNewSpeed() * REFINED_GLOWSTONE_MINING_MULTIPLIER);
        } else if ("refined_obsidian".equals(materialId)) {
            // Hardness needs the block position; when the event has none, -1 is used and the
            // hard-block bonus is skipped.
            float hardness = event.getPosition()
                    .map(pos -> event.getState().getDestroySpeed(player.level(), pos))
                    .orElse(-1.0F);
            if (hardness >= REFINED_OBSIDIAN_HARD_BLOCK_THRESHOLD) {
                event.setNewSpeed(event.getNewSpeed() * REFINED_OBSIDIAN_MINING_MULTIPLIER);
            }
        } else if ("advanced_alloy".equals(materialId) && isAdvancedAlloyOffType(stack, event.getState())) {
            // Off-type blocks are raised to at least the fixed speed; an already faster speed is
            // kept.
            event.setNewSpeed(Math.max(event.getNewSpeed(), ADVANCED_ALLOY_OFF_TYPE_SPEED));
        } else if ("crystallized_alloy".equals(materialId) && isCrystallizedAlloyFracturedBlock(event)) {
            event.setNewSpeed(event.getNewSpeed() * CRYSTALLIZED_ALLOY_MINING_MULTIPLIER);
        } else if ("energized_alloy".equals(materialId) && MoreToolsStackData.isEnergizedAlloyOverclocked(stack)) {
            event.setNewSpeed(event.getNewSpeed() * ENERGIZED_ALLOY_MINING_MULTIPLIER);
        } else if ("crystallized_lapis_lazuli".equals(materialId)) {
            int enchants = Math.min(CRYSTALLIZED_LAPIS_MAX_TOOL_ENCHANTS, enchantmentCount(stack));
            if (enchants > 0) {
                event.setNewSpeed(event.getNewSpeed() * (1.0F + CRYSTALLIZED_LAPIS_MINING_PER_ENCHANT * enchants));
            }
        } else if ("cubic_zirconia".equals(materialId) && enchantmentCount(stack) == 0) {
            event.setNewSpeed(event.getNewSpeed() * CUBIC_ZIRCONIA_MINING_MULTIPLIER);
        }
    }

    /**
     * Applies server-side block-break traits of the held mining tool.
     */
    public static void onBreakBlock(BreakBlockEvent event) {
        if (event.getLevel().isClientSide()) return;
        ItemStack stack = event.getPlayer().getMainHandItem();
        if (!ToolStackData.isUsableTool(stack) || !MiningUpgradeHandler.isMiningTool(stack)) return;
        String materialId = ToolStackData.getMaterialId(stack);
        // The shielding break window is recorded before the other material checks so drops and
        // game events from this break can be silenced.
        if ("shielding_alloy".equals(materialId) && event.getLevel() instanceof ServerLevel serverLevel) {
            rememberShieldingBreak(serverLevel, event.getPos());
        }
        if ("bronze".equals(materialId)) {
            tryBronzeAftershock(event, stack);
        } else if ("invar".equals(materialId)) {
            applyInvarExacting(event, stack);
        } else if ("crystallized_alloy".equals(materialId)) {
            // Only one fracture is kept per player; each crystallized alloy break replaces it with
            // the new block, position and an 80-tick deadline.
            CRYSTALLIZED_ALLOY_MINING_FRACTURES.put(event.getPlayer().getUUID(),
                    new MiningFracture(event.getState().getBlock(), event.getPos(), event.getLevel().getGameTime() + CRYSTALLIZED_ALLOY_BLOCK_FRACTURE_DURATION));
        } else if ("energized_alloy".equals(materialId) && MoreToolsStackData.isEnergizedAlloyOverclocked(stack)) {
            // Overclocked energized alloy loses two extra durability per broken block, on top of
            // normal wear.
            stack.hurtAndBreak(ENERGIZED_ALLOY_EXTRA_WEAR, event.getPlayer(), InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Lets an advanced alloy tool harvest blocks meant for another tool type. It only turns a
     * failed check into a pass, and still refuses blocks listed in the tool tier's
     * incorrect-for-drops tag.
     */
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        if (event.canHarvest()) return;
        ItemStack stack = event.getEntity().getMainHandItem();
        if (!ToolStackData.isUsableTool(stack) || !"advanced_alloy".equals(ToolStackData.getMaterialId(stack))) return;
        if (isAdvancedAlloyOffType(stack, event.getTargetBlock())
                && !event.getTargetBlock().is(ToolStackData.getMiningTier(stack).incorrectBlocksForDrops())) {
            event.setCanHarvest(true);
        }
    }

    /**
     * Turns a sneaking landing of at least 5 blocks in a full starshard set into an area strike.
     * Damage is 1.2 per block, capped at 12: an 8-block fall deals 9.6 and anything of 10 or more
     * deals 12.
     */
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()
                || !ArmorTraitHandler.hasFullSet(player, "starshard")
                || event.getDistance() < STARSHARD_ARMOR_MIN_FALL
                || !player.isShiftKeyDown()
                || isArmorCooldownActive(player, "starshard", EquipmentSlot.CHEST)
                || !(player.level() instanceof ServerLevel serverLevel)) return;

        double fallDistance = event.getDistance();
        // Setting the distance to zero cancels the fall damage the player would otherwise take
        // from this landing.
        event.setDistance(0.0D);
        float damage = Math.min(STARSHARD_ARMOR_MAX_DAMAGE, (float) fallDistance * 1.2F);
        AABB box = player.getBoundingBox().inflate(STARSHARD_ARMOR_RADIUS);
        for (Mob mob : serverLevel.getEntitiesOfClass(Mob.class, box,
                candidate -> isHostileMob(candidate) && player.distanceToSqr(candidate) <= STARSHARD_ARMOR_RADIUS * STARSHARD_ARMOR_RADIUS)) {
            mob.hurtServer(serverLevel, new DamageSource(mob.damageSources().damageTypes.getOrThrow(DamageTypes.MAGIC), player), damage);
            Vec3 away = mob.position().subtract(player.position());
            if (away.lengthSqr() > 1.0E-6D) {
                away = away.normalize().scale(1.10D);
                mob.push(away.x, 0.35D, away.z);
            }
        }
        serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 0.2D, player.getZ(), 38, 1.8D, 0.25D, 1.8D, 0.16D);
        playStarshardStellarImpactAudio(serverLevel, player, fallDistance);
        startArmorCooldown(player, "starshard", STARSHARD_ARMOR_COOLDOWN, EquipmentSlot.CHEST);
    }

    /**
     * Full tenumbrum wearers in light of 7 or less with the veil intact are 60 percent harder for
     * monsters to notice, since visibility is multiplied by 0.40.
     */
    public static void onLivingVisibility(LivingEvent.LivingVisibilityEvent event) {
        if (!(event.getEntity() instanceof Player player)
                || !ArmorTraitHandler.hasFullSet(player, "tenumbrum")
                || !isDarkEnough(player)
                || isArmorCooldownActive(player, "tenumbrum", EquipmentSlot.CHEST)) return;
        Entity looking = event.getLookingEntity();
        if (looking instanceof Mob mob && mob.getType().getCategory() == MobCategory.MONSTER) {
            event.modifyVisibility(TENUMBRUM_VISIBILITY_MULTIPLIER);
        }
    }

    /**
     * Sneak right-click on a block runs the tool's active ability. Topaz, aquamarine and netherite
     * alloy each return after their own attempt, so only one branch ever runs per click.
     */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (!player.isShiftKeyDown() || !ToolStackData.isUsableTool(stack)) return;
        String materialId = ToolStackData.getMaterialId(stack);
        if ("topaz".equals(materialId)) {
            if (tryTopazProspect(event.getLevel(), player, stack, event.getPos(), event.getHand())) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }
        if ("aquamarine".equals(materialId)) {
            if (tryAquamarineTidalBurst(event.getLevel(), player, stack, event.getHand())) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }
        if ("netherite_alloy".equals(materialId)) {
            if (tryNetheriteAlloyToolReforge(event.getLevel(), player, stack, event.getPos())) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }
        if (!"energized_copper".equals(materialId)) return;

        BlockState state = event.getLevel().getBlockState(event.getPos());
        // WeatheringCopper.getPrevious gives the less weathered state; blocks with none, such as
        // unweathered copper, leave the click to normal handling.
        BlockState previous = WeatheringCopper.getPrevious(state).orElse(null);
        if (previous == null) return;
        // The event is cancelled on both sides so the client does not run the default interaction,
        // while only the server changes the block and charges durability.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getLevel().isClientSide()) return;
        event.getLevel().setBlockAndUpdate(event.getPos(), previous);
        stack.hurtAndBreak(ENERGIZED_COPPER_SCRAPE_DURABILITY, player, event.getHand());
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    event.getPos().getX() + 0.5D, event.getPos().getY() + 0.5D, event.getPos().getZ() + 0.5D,
                    12, 0.35D, 0.35D, 0.35D, 0.05D);
        }
    }

    /**
     * Sneak right-click in the air. Netherite alloy picks the targeted block with fluids included,
     * so it can reach a lava source that a normal block click would miss, and energized alloy
     * toggles its overclock state.
     */
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (!player.isShiftKeyDown() || !ToolStackData.isUsableTool(stack)) return;
        String materialId = ToolStackData.getMaterialId(stack);
        if ("netherite_alloy".equals(materialId)) {
            HitResult hit = player.pick(player.blockInteractionRange(), 0.0F, true);
            if (hit instanceof BlockHitResult blockHit
                    && tryNetheriteAlloyToolReforge(event.getLevel(), player, stack, blockHit.getBlockPos())) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }
        if (!"energized_alloy".equals(materialId)) return;
        event.setCanceled(true);
        // Cancelling on both sides keeps the client from running the item's normal use; only the
        // server flips the overclock flag.
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getLevel().isClientSide()) return;
        MoreToolsStackData.toggleEnergizedAlloyOverclock(stack);
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 1.0D, player.getZ(),
                    14, 0.35D, 0.55D, 0.35D, 0.05D);
        }
    }

    /**
     * Cancels vanilla game events for shielding alloy in three layers: events from silenced
     * dropped items, cascade events near a recent shielding break, and a player's own movement and
     * interaction events while wearing the full set or holding the tool.
     */
    public static void onVanillaGameEvent(VanillaGameEvent event) {
        if (event.getLevel().isClientSide()) return;
        long now = event.getLevel().getGameTime();
        // Pruning runs on every game event so expired windows and silent drops fall out of the
        // shared list and map without a separate tick.
        pruneShieldingSuppression(now);
        Entity cause = event.getCause();
        if (cause instanceof ItemEntity itemEntity
                && isShieldingSilentDrop(itemEntity, now)
                && isShieldingDropGameEvent(event)) {
            event.setCanceled(true);
            return;
        }
        if (isWithinRecentShieldingBreak(event, now) && isShieldingCascadeGameEvent(event)) {
            event.setCanceled(true);
            return;
        }
        if (!(cause instanceof Player player) || !isShieldingSuppressedGameEvent(event)) return;
        if (ArmorTraitHandler.hasFullSet(player, "shielding_alloy")) {
            event.setCanceled(true);
            return;
        }
        ItemStack held = player.getMainHandItem();
        if (ToolStackData.isUsableTool(held) && "shielding_alloy".equals(ToolStackData.getMaterialId(held))
                && isShieldingToolGameEvent(event)) {
            event.setCanceled(true);
        }
    }

    /**
     * Marks every item dropped by a shielding alloy break, or by any break inside a recent
     * shielding window, so its game events stay cancelled for 600 ticks. Energized gold tools also
     * raise block experience by half, rounded.
     */
    public static void onBlockDrops(BlockDropsEvent event) {
        ItemStack tool = event.getTool();
        String materialId = ToolStackData.isUsableTool(tool) ? ToolStackData.getMaterialId(tool) : "";
        long now = event.getLevel().getGameTime();
        pruneShieldingSuppression(now);
        if ("shielding_alloy".equals(materialId)
                || isWithinRecentShieldingBreak(event.getLevel(), event.getPos(), now)) {
            long expiresAt = now + SHIELDING_SILENT_DROP_TICKS;
            for (ItemEntity drop : event.getDrops()) {
                SHIELDING_SILENT_DROPS.put(drop.getUUID(), expiresAt);
            }
        }
        if (!"energized_gold".equals(materialId)) return;
        int xp = event.getDroppedExperience();
        if (xp > 0) {
            // Three experience becomes Math.round(4.5) = 5; zero experience is left alone.
            event.setDroppedExperience(Math.round(xp * ENERGIZED_GOLD_XP_MULTIPLIER));
        }
    }

    /**
     * Gives a bloodstone mote before hemorrhage state for the dead entity is cleared. A dying
     * player also loses any pending motes and the heal cooldown.
     */
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        tryCreateBloodstoneMote(dead, event.getSource());
        HemorrhageEffect.clear(dead);
        if (dead instanceof Player player) {
            UUID playerId = player.getUUID();
            BLOODSTONE_MOTES.remove(playerId);
            BLOODSTONE_HEAL_READY_AT.remove(playerId);
        }
    }

    /**
     * A player in a full energized gold set drops no experience and stashes half of total
     * experience for respawn, for example 100 becomes 50, unless keepInventory is on. For other
     * deaths, a killer holding an energized gold tool raises the drop by half.
     */
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (!ArmorTraitHandler.hasFullSet(player, "energized_gold")) return;
            if (player.level() instanceof ServerLevel serverLevel
                    && serverLevel.getGameRules().get(GameRules.KEEP_INVENTORY)) return;
            ENERGIZED_GOLD_PENDING_XP.put(player.getUUID(),
                    Math.round(player.totalExperience * ENERGIZED_GOLD_XP_PRESERVE_FRACTION));
            event.setDroppedExperience(0);
            return;
        }

        Player attacker = event.getAttackingPlayer();
        if (attacker == null) return;
        // The main-hand item is read at drop time, so switching away from the gold weapon before
        // the kill loses the bonus.
        ItemStack weapon = attacker.getMainHandItem();
        if (ToolStackData.isUsableTool(weapon) && "energized_gold".equals(ToolStackData.getMaterialId(weapon))) {
            event.setDroppedExperience(Math.round(event.getDroppedExperience() * ENERGIZED_GOLD_XP_MULTIPLIER));
        }
    }

    /**
     * Pays out the stashed experience once; removing the entry means a second respawn gets nothing
     * more.
     */
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Integer preservedXp = ENERGIZED_GOLD_PENDING_XP.remove(event.getEntity().getUUID());
        if (preservedXp != null && preservedXp > 0) {
            event.getEntity().giveExperiencePoints(preservedXp);
        }
    }

    /**
     * Reflects a projectile hit with a chance from a held tempered iron tool or a full tempered
     * set. The armor roll happens only when the held roll fails, so holding both gives 0.25 + 0.75
     * * 0.20 = 0.40. On success the hit deals nothing, the projectile flies back at 1.25 times its
     * speed, and the player becomes its owner.
     */
    private static boolean tryTemperedProjectileDeflection(Player player, LivingDamageEvent.Pre event) {
        if (!(event.getSource().getDirectEntity() instanceof Projectile projectile)) return false;
        ItemStack held = player.getMainHandItem();
        boolean heldDeflect = ToolStackData.isUsableTool(held)
                && "tempered_iron".equals(ToolStackData.getMaterialId(held))
                && player.getRandom().nextFloat() < TEMPERED_TOOL_DEFLECT_CHANCE;
        boolean armorDeflect = !heldDeflect
                && ArmorTraitHandler.hasFullSet(player, "tempered_iron")
                && player.getRandom().nextFloat() < TEMPERED_FULL_SET_DEFLECT_CHANCE;
        if (!heldDeflect && !armorDeflect) return false;

        event.setNewDamage(0.0F);
        Vec3 velocity = projectile.getDeltaMovement();
        projectile.setDeltaMovement(velocity.scale(-1.25D));
        projectile.setOwner(player);
        if (heldDeflect) {
            // Only the held-tool deflection costs durability; an armor deflection is free.
            held.hurtAndBreak(1, player, InteractionHand.MAIN_HAND);
        }
        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CRIT, player.getX(), player.getEyeY(), player.getZ(),
                    10, 0.25D, 0.25D, 0.25D, 0.08D);
        }
        return true;
    }

    /**
     * Each advanced alloy slot cuts one damage type, checked per slot, and the cuts multiply
     * together; a chest piece takes an explosion of 10 down to 8.5.
     */
    private static void applyAdvancedAlloyCompositeProtection(Player player, LivingDamageEvent.Pre event) {
        float multiplier = 1.0F;
        if (isActiveArmorMaterial(player, EquipmentSlot.HEAD, "advanced_alloy") && event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
            multiplier *= 1.0F - ADVANCED_ALLOY_HELMET_PROJECTILE_REDUCTION;
        }
        if (isActiveArmorMaterial(player, EquipmentSlot.CHEST, "advanced_alloy") && event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            multiplier *= 1.0F - ADVANCED_ALLOY_CHEST_EXPLOSION_REDUCTION;
        }
        if (isActiveArmorMaterial(player, EquipmentSlot.LEGS, "advanced_alloy")
                && (event.getSource().is(DamageTypes.MAGIC) || event.getSource().is(DamageTypes.INDIRECT_MAGIC))) {
            multiplier *= 1.0F - ADVANCED_ALLOY_LEGGINGS_MAGIC_REDUCTION;
        }
        if (isActiveArmorMaterial(player, EquipmentSlot.FEET, "advanced_alloy") && event.getSource().is(DamageTypeTags.IS_FALL)) {
            multiplier *= 1.0F - ADVANCED_ALLOY_BOOTS_FALL_REDUCTION;
        }
        if (multiplier != 1.0F) {
            event.setNewDamage(event.getNewDamage() * multiplier);
        }
    }

    /**
     * Fires when a hit would take a full redstone alloy wearer from above 8 health to below 8: at
     * 12 health a 6-damage hit leaves 6 and triggers it. The hit itself is unchanged; the wearer
     * instead gains Absorption II and Resistance I, and the trait then waits 600 ticks.
     */
    private static void applyRedstoneAlloyFailsafe(Player player, LivingDamageEvent.Pre event) {
        if (!ArmorTraitHandler.hasFullSet(player, "redstone_alloy")) return;
        if (player.getHealth() <= REDSTONE_ALLOY_FAILSAFE_THRESHOLD) return;
        if (player.getHealth() - event.getNewDamage() >= REDSTONE_ALLOY_FAILSAFE_THRESHOLD) return;
        long now = player.level().getGameTime();
        long readyAt = REDSTONE_ALLOY_FAILSAFE_READY_AT.getOrDefault(player.getUUID(), 0L);
        if (now < readyAt) return;

        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION,
                REDSTONE_ALLOY_FAILSAFE_ABSORPTION_DURATION, 1, false, true, true));
        player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE,
                REDSTONE_ALLOY_FAILSAFE_RESISTANCE_DURATION, 0, false, true, true));
        REDSTONE_ALLOY_FAILSAFE_READY_AT.put(player.getUUID(), now + REDSTONE_ALLOY_FAILSAFE_COOLDOWN);
        startArmorCooldown(player, "redstone_alloy", REDSTONE_ALLOY_FAILSAFE_COOLDOWN, EquipmentSlot.CHEST);
        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 1.0D,
                    player.getZ(), 16, 0.4D, 0.6D, 0.4D, 0.03D);
        }
    }

    /**
     * Non-power redstone alloy hits weaken the target for 20 ticks and knock it straight away from
     * the attacker; a hit the stack data reports as a power hit gets neither.
     */
    private static void applyRedstoneAlloyControlHit(LivingDamageEvent.Post event, ItemStack weapon) {
        if (MoreToolsStackData.wasLastRedstoneAlloyHitPower(weapon)) return;
        LivingEntity target = event.getEntity();
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS,
                REDSTONE_ALLOY_CONTROL_WEAKNESS_DURATION, 0, false, true, true));
        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            Vec3 away = new Vec3(target.getX() - attacker.getX(), 0.0D, target.getZ() - attacker.getZ());
            if (away.lengthSqr() > 1.0E-6D) {
                away = away.normalize().scale(REDSTONE_ALLOY_CONTROL_PUSH);
                target.push(away.x, 0.15D, away.z);
            }
        }
    }

    /**
     * Pushes the fuse direction of every living creeper within 4 blocks back to -1 each tick, so
     * their swell winds down while the full set stays nearby.
     */
    private static void suppressNearbyCreepers(Player player) {
        for (Creeper creeper : player.level().getEntitiesOfClass(Creeper.class,
                player.getBoundingBox().inflate(ENERGIZED_COPPER_CREEPER_RADIUS),
                nearbyCreeper -> nearbyCreeper.isAlive() && player.distanceToSqr(nearbyCreeper) <= ENERGIZED_COPPER_CREEPER_RADIUS * ENERGIZED_COPPER_CREEPER_RADIUS)) {
            creeper.setSwellDir(-1);
        }
    }

    /**
     * True when a pickaxe, axe or shovel faces a block mineable by one of the other two tools but
     * not by its own type: a pickaxe on dirt is off-type, a pickaxe on stone is not, and a sword
     * never is.
     */
    private static boolean isAdvancedAlloyOffType(ItemStack stack, BlockState state) {
        boolean pickaxe = stack.is(ItemTags.PICKAXES);
        boolean axe = stack.is(ItemTags.AXES);
        boolean shovel = stack.is(ItemTags.SHOVELS);
        if (!pickaxe && !axe && !shovel) return false;
        if (pickaxe && state.is(BlockTags.MINEABLE_WITH_PICKAXE)) return false;
        if (axe && state.is(BlockTags.MINEABLE_WITH_AXE)) return false;
        if (shovel && state.is(BlockTags.MINEABLE_WITH_SHOVEL)) return false;
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE)
                || state.is(BlockTags.MINEABLE_WITH_AXE)
                || state.is(BlockTags.MINEABLE_WITH_SHOVEL);
    }

    /**
     * A broken armor piece counts as inactive, unlike isArmorMaterial, which only checks the
     * material.
     */
    private static boolean isActiveArmorMaterial(Player player, EquipmentSlot slot, String materialId) {
        ItemStack stack = player.getItemBySlot(slot);
        return !stack.isBroken() && stack.getItem() instanceof BlockforgedArmorItem armor && materialId.equals(armor.materialId());
    }

    /**
     * Cuts one hit of at least a quarter of max health by 35 percent, then waits 200 ticks. With
     * 20 max health the threshold is 5, so an 8-damage hit becomes 5.2.
     */
    private static void applySteelBurstProtection(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof Player player) || !ArmorTraitHandler.hasFullSet(player, "steel")) return;
        if (event.getNewDamage() < player.getMaxHealth() * STEEL_BURST_THRESHOLD) return;
        long now = player.level().getGameTime();
        long readyAt = STEEL_BURST_READY_AT.getOrDefault(player.getUUID(), 0L);
        if (now < readyAt) return;
        event.setNewDamage(event.getNewDamage() * (1.0F - STEEL_BURST_REDUCTION));
        STEEL_BURST_READY_AT.put(player.getUUID(), now + STEEL_BURST_COOLDOWN);
        startArmorCooldown(player, "steel", STEEL_BURST_COOLDOWN, EquipmentSlot.CHEST);
    }

    /**
     * Bronze armor gives the direct attacker a chance of Weakness, 8 percent per piece; four
     * pieces give 0.32. Self-inflicted hits are excluded.
     */
    private static void applyBronzeRetort(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(event.getSource().getDirectEntity() instanceof LivingEntity attacker) || attacker == player) return;
        int pieces = ArmorTraitHandler.countPieces(player, "bronze");
        if (pieces <= 0) return;
        float chance = Math.min(1.0F, BRONZE_RETORT_CHANCE_PER_PIECE * pieces);
        if (player.getRandom().nextFloat() < chance) {
            attacker.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, BRONZE_WEAKNESS_DURATION, 0, false, true, true));
        }
    }

    private static void tryBronzeAftershock(BreakBlockEvent event, ItemStack stack) {
        if (BRONZE_AFTERSHOCK_ACTIVE.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.getRandom().nextFloat() >= BRONZE_AFTERSHOCK_CHANCE) return;
        // The extra block is the neighbour in the direction the player looks, rounded to the
        // nearest axis, so it lies beyond the broken block; it is only broken when it is the same
        // block type.
        Direction behind = Direction.getApproximateNearest(player.getLookAngle());
        BlockPos extraPos = event.getPos().relative(behind);
        BlockState extraState = event.getLevel().getBlockState(extraPos);
        if (extraState.isAir() || !extraState.is(event.getState().getBlock())) return;
        if (stack.isBroken()) return;
        BRONZE_AFTERSHOCK_ACTIVE.set(true);
        try {
            // destroyBlock runs the full server break path, so drops, wear and break events happen
            // as for a normal break, while the guard flag stops it chaining.
            player.gameMode.destroyBlock(extraPos);
        } finally {
            BRONZE_AFTERSHOCK_ACTIVE.set(false);
        }
    }

    /**
     * Soft blocks with hardness from 0 to 1 alternate the per-player flag; on the breaks where the
     * stored flag was true, one point of durability damage is restored. Unbreakable blocks with
     * negative hardness and harder blocks leave the flag untouched.
     */
    private static void applyInvarExacting(BreakBlockEvent event, ItemStack stack) {
        float hardness = event.getState().getDestroySpeed(event.getLevel(), event.getPos());
        if (hardness < 0.0F || hardness > INVAR_SOFT_BLOCK_HARDNESS) return;
        UUID playerId = event.getPlayer().getUUID();
        boolean refundThisBreak = INVAR_WEAR_TOGGLE.getOrDefault(playerId, false);
        INVAR_WEAR_TOGGLE.put(playerId, !refundThisBreak);
        // The flag flips even when the tool is undamaged, so the alternation keeps its rhythm and
        // an undamaged tool simply gets no refund that turn.
        if (refundThisBreak && stack.getDamageValue() > 0) {
            stack.setDamageValue(stack.getDamageValue() - 1);
        }
    }

    /**
     * Maps height to a multiplier: below 0 gives 1.15, 0 to 31 gives 1.10, 32 to 64 gives 1.05,
     * and above 64 gives 1.0.
     */
    private static float depthPerformanceMultiplier(int y) {
        if (y < 0) return 1.15F;
        if (y < 32) return 1.10F;
        if (y <= 64) return 1.05F;
        return 1.0F;
    }

    private static void updateCupronickelPressureShell(Player player) {
        // Armor toughness of 0.5 per cupronickel piece applies only below y 0; elsewhere the
        // amount is 0 and the modifier is removed.
        int pieces = player.getBlockY() < 0 ? ArmorTraitHandler.countPieces(player, "cupronickel") : 0;
        updateScaledModifier(player.getAttribute(Attributes.ARMOR_TOUGHNESS), CUPRONICKEL_TOUGHNESS_ID,
                CUPRONICKEL_TOUGHNESS_PER_PIECE * pieces, AttributeModifier.Operation.ADD_VALUE);
    }

    /**
     * Chains electrum damage to the monster nearest the struck entity within 4 blocks, dealing 4
     * as lightning damage. The box query is followed by an exact squared-distance check, so mobs
     * in box corners beyond the radius are skipped.
     */
    private static void arcElectrumDamage(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        LivingEntity primary = event.getEntity();
        Mob secondary = serverLevel.getEntitiesOfClass(Mob.class, primary.getBoundingBox().inflate(ELECTRUM_ARC_RADIUS),
                        mob -> mob.isAlive() && mob != primary && mob.getType().getCategory() == MobCategory.MONSTER)
                .stream().min(Comparator.comparingDouble(mob -> primary.distanceToSqr(mob))).orElse(null);
        if (secondary == null || primary.distanceToSqr(secondary) > ELECTRUM_ARC_RADIUS * ELECTRUM_ARC_RADIUS) return;
        secondary.hurtServer(serverLevel, attacker.damageSources().lightningBolt(), ELECTRUM_ARC_DAMAGE);
        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, secondary.getX(), secondary.getY() + secondary.getBbHeight() * 0.5D,
                secondary.getZ(), 12, 0.35D, 0.35D, 0.35D, 0.08D);
        playElectrumArcAudio(serverLevel, secondary);
    }

    /**
     * Spawns a visual-only lightning bolt on the player, then deals 8 lightning damage to hostile
     * mobs inside a cylinder 10 blocks wide in radius and 3 blocks up or down.
     */
    private static void triggerElectrumStorm(ServerPlayer player) {
        ServerLevel level = player.level();
        LightningBolt lightning = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (lightning != null) {
            lightning.setPos(player.getX(), player.getY(), player.getZ());
            lightning.setVisualOnly(true);
            level.addFreshEntity(lightning);
        }
        double horizontalRadiusSqr = ELECTRUM_STORM_HORIZONTAL_RADIUS * ELECTRUM_STORM_HORIZONTAL_RADIUS;
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(
                ELECTRUM_STORM_HORIZONTAL_RADIUS, ELECTRUM_STORM_VERTICAL_RADIUS, ELECTRUM_STORM_HORIZONTAL_RADIUS),
                MoreToolsTraitHandler::isHostileMob)) {
            double dx = mob.getX() - player.getX();
            double dz = mob.getZ() - player.getZ();
            // The box is square, so the horizontal distance is checked again to trim it to a
            // circle.
            if (dx * dx + dz * dz > horizontalRadiusSqr) continue;
            if (Math.abs(mob.getY() - player.getY()) > ELECTRUM_STORM_VERTICAL_RADIUS) continue;
            mob.hurtServer(level, player.damageSources().lightningBolt(), ELECTRUM_STORM_DAMAGE);
        }
        playElectrumStormAudio(level, player);
    }

    /**
     * A full invar set clears freezing every tick and speeds up burning: after every 20 burning
     * ticks, 20 extra fire ticks are removed, so 100 fire ticks end after roughly 50 or so burning
     * ticks instead of 100.
     */
    private static void applyInvarThermalEquilibrium(Player player) {
        UUID playerId = player.getUUID();
        if (!ArmorTraitHandler.hasFullSet(player, "invar")) {
            INVAR_BURN_PROGRESS.remove(playerId);
            return;
        }
        if (player.getTicksFrozen() > 0) {
            player.setTicksFrozen(0);
        }
        int remainingFireTicks = player.getRemainingFireTicks();
        if (remainingFireTicks <= 0) {
            INVAR_BURN_PROGRESS.remove(playerId);
            return;
        }
        int progress = INVAR_BURN_PROGRESS.getOrDefault(playerId, 0) + 1;
        if (progress >= INVAR_BURN_ACCELERATION_INTERVAL) {
            INVAR_BURN_PROGRESS.put(playerId, 0);
            player.setRemainingFireTicks(Math.max(0, remainingFireTicks - INVAR_EXTRA_FIRE_TICKS_REMOVED));
        } else {
            INVAR_BURN_PROGRESS.put(playerId, progress);
        }
    }

    /**
     * Gives radiation poisoning for 200 ticks to every other living entity within 3 blocks, except
     * shielded players.
     */
    private static void applyRadiationAura(Player wearer) {
        double radiusSqr = RADIATION_AURA_RADIUS * RADIATION_AURA_RADIUS;
        for (LivingEntity target : wearer.level().getEntitiesOfClass(LivingEntity.class, wearer.getBoundingBox().inflate(RADIATION_AURA_RADIUS),
                entity -> entity != wearer && entity.isAlive())) {
            if (wearer.distanceToSqr(target) > radiusSqr || isRadiationShielded(target)) continue;
            target.addEffect(new MobEffectInstance(ModMobEffects.RADIATION_POISONING, RADIATION_AURA_DURATION, 0, false, true, true));
        }
    }

    /**
     * Cuts one randomly chosen beneficial effect to 80 percent of its remaining duration, rounded
     * down: 600 ticks becomes 480.
     */
    private static void shortenOneBeneficialEffect(LivingEntity target) {
        List<MobEffectInstance> candidates = new ArrayList<>();
        for (MobEffectInstance instance : target.getActiveEffects()) {
            if (instance.getEffect().value().getCategory() == MobEffectCategory.BENEFICIAL) {
                candidates.add(instance);
            }
        }
        if (candidates.isEmpty()) return;
        MobEffectInstance chosen = candidates.get(target.getRandom().nextInt(candidates.size()));
        int newDuration = (int) Math.floor(chosen.getDuration() * 0.80D);
        replaceEffectWithDuration(target, chosen, newDuration);
    }

    private static void shortenOneHarmfulEffect(Player player, int ticksToRemove) {
        List<MobEffectInstance> candidates = new ArrayList<>();
        for (MobEffectInstance instance : player.getActiveEffects()) {
            // Radiation poisoning is left out of the candidates, so palladium never shortens it.
            if (instance.getEffect().value().getCategory() != MobEffectCategory.HARMFUL
                    || instance.getEffect().value() == ModMobEffects.RADIATION_POISONING.get()) {
                continue;
            }
            candidates.add(instance);
        }
        if (candidates.isEmpty()) return;
        MobEffectInstance chosen = candidates.get(player.getRandom().nextInt(candidates.size()));
        replaceEffectWithDuration(player, chosen, chosen.getDuration() - ticksToRemove);
    }

    /**
     * Removes the effect and adds it back with the new duration and the same amplifier and
     * visibility flags; removing first is needed because adding an effect that is already present
     * does not lower its duration. A duration of zero or less leaves it removed.
     */
    private static void replaceEffectWithDuration(LivingEntity entity, MobEffectInstance original, int newDuration) {
        Holder<MobEffect> effect = original.getEffect();
        entity.removeEffect(effect);
        if (newDuration <= 0) return;
        entity.addEffect(new MobEffectInstance(effect, newDuration, original.getAmplifier(), original.isAmbient(), original.isVisible(), original.showIcon()));
    }

    /**
     * The first hit on a full crystallized alloy set arms the guard for 80 ticks; a second hit
     * inside that window is cut by 40 percent and disarms it, so hits alternate between arming and
     * reduced.
     */
    private static void applyCrystallizedAlloyFacetGuard(Player player, LivingDamageEvent.Pre event) {
        if (!ArmorTraitHandler.hasFullSet(player, "crystallized_alloy") || event.getNewDamage() <= 0.0F) return;
        long now = player.level().getGameTime();
        long readyUntil = CRYSTALLIZED_ALLOY_FACET_READY_UNTIL.getOrDefault(player.getUUID(), 0L);
        if (readyUntil > 0L && now <= readyUntil) {
            event.setNewDamage(event.getNewDamage() * (1.0F - CRYSTALLIZED_ALLOY_FACET_REDUCTION));
            CRYSTALLIZED_ALLOY_FACET_READY_UNTIL.remove(player.getUUID());
        } else {
            CRYSTALLIZED_ALLOY_FACET_READY_UNTIL.put(player.getUUID(), now + CRYSTALLIZED_ALLOY_FACET_WINDOW);
        }
    }

    /**
     * When a living attacker damages a full energized alloy wearer, every monster within 4 blocks
     * is stunned for 30 ticks, with its path cleared and motion stopped, and the vent then waits
     * 300 ticks.
     */
    private static void applyEnergizedAlloyOverloadVent(Player player, LivingDamageEvent.Pre event) {
        if (!ArmorTraitHandler.hasFullSet(player, "energized_alloy") || event.getNewDamage() <= 0.0F) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        long now = serverLevel.getGameTime();
        long readyAt = ENERGIZED_ALLOY_OVERLOAD_READY_AT.getOrDefault(player.getUUID(), 0L);
        if (now < readyAt) return;
        for (Mob mob : serverLevel.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(ENERGIZED_ALLOY_OVERLOAD_RADIUS),
                candidate -> candidate.isAlive()
                        && candidate.getType().getCategory() == MobCategory.MONSTER
                        && player.distanceToSqr(candidate) <= ENERGIZED_ALLOY_OVERLOAD_RADIUS * ENERGIZED_ALLOY_OVERLOAD_RADIUS)) {
            ENERGIZED_ALLOY_STUNNED_MOBS.put(mob.getUUID(), new StunState(now + ENERGIZED_ALLOY_OVERLOAD_STUN_DURATION));
            mob.getNavigation().stop();
            mob.setDeltaMovement(Vec3.ZERO);
        }
        ENERGIZED_ALLOY_OVERLOAD_READY_AT.put(player.getUUID(), now + ENERGIZED_ALLOY_OVERLOAD_COOLDOWN);
        startArmorCooldown(player, "energized_alloy", ENERGIZED_ALLOY_OVERLOAD_COOLDOWN, EquipmentSlot.CHEST);
        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 1.0D, player.getZ(),
                28, 1.2D, 0.8D, 1.2D, 0.10D);
    }

    /**
     * Drops expired stuns and keeps stopping live stunned mobs in any dimension. Entries for mobs
     * that cannot be found stay until their expiry passes.
     */
    private static void restoreExpiredOverloadStuns(ServerLevel level) {
        long now = level.getGameTime();
        Iterator<Map.Entry<UUID, StunState>> iterator = ENERGIZED_ALLOY_STUNNED_MOBS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, StunState> entry = iterator.next();
            if (now >= entry.getValue().expiresAt()) {
                iterator.remove();
                continue;
            }
            Entity entity = level.getEntityInAnyDimension(entry.getKey());
            if (entity instanceof Mob mob && mob.isAlive()) {
                mob.getNavigation().stop();
                mob.setDeltaMovement(Vec3.ZERO);
            }
        }
    }

    /**
     * Expires stuns lazily, so a stale entry is removed the first time its mob deals damage after
     * the deadline.
     */
    private static boolean isOverloadStunned(Mob mob) {
        StunState state = ENERGIZED_ALLOY_STUNNED_MOBS.get(mob.getUUID());
        if (state == null) return false;
        long now = mob.level().getGameTime();
        if (now >= state.expiresAt()) {
            ENERGIZED_ALLOY_STUNNED_MOBS.remove(mob.getUUID());
            return false;
        }
        return true;
    }

    /**
     * ADD_MULTIPLIED_TOTAL with 0.15 multiplies final attack speed by 1.15 while an overclocked
     * energized alloy tool is held; otherwise the amount is zero and the modifier is removed.
     */
    private static void updateEnergizedAlloyOverclockAttackSpeed(Player player) {
        ItemStack held = player.getMainHandItem();
        boolean enabled = ToolStackData.isUsableTool(held)
                && "energized_alloy".equals(ToolStackData.getMaterialId(held))
                && MoreToolsStackData.isEnergizedAlloyOverclocked(held);
        updateScaledModifier(player.getAttribute(Attributes.ATTACK_SPEED), ENERGIZED_ALLOY_ATTACK_SPEED_ID,
                enabled ? ENERGIZED_ALLOY_ATTACK_SPEED_MULTIPLIER : 0.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void applyEnergizedAlloyOverclockWear(LivingDamageEvent.Post event, ItemStack weapon) {
        if (!MoreToolsStackData.isEnergizedAlloyOverclocked(weapon)) return;
        // Extra wear applies only when the weapon is the exact stack in the attacker's main hand,
        // compared by identity.
        if (event.getSource().getEntity() instanceof Player attacker && attacker.getMainHandItem() == weapon) {
            weapon.hurtAndBreak(ENERGIZED_ALLOY_EXTRA_WEAR, attacker, InteractionHand.MAIN_HAND);
        }
    }

    /**
     * True when the block being mined is the same type as the last crystallized alloy break and
     * lies within 4 blocks of it, compared as squared distance against 16: an offset of 2, 2, 2
     * gives 12 and counts. An expired or missing fracture is removed and counts as false.
     */
    private static boolean isCrystallizedAlloyFracturedBlock(PlayerEvent.BreakSpeed event) {
        MiningFracture fracture = CRYSTALLIZED_ALLOY_MINING_FRACTURES.get(event.getEntity().getUUID());
        if (fracture == null || event.getEntity().level().getGameTime() > fracture.expiresAt()) {
            CRYSTALLIZED_ALLOY_MINING_FRACTURES.remove(event.getEntity().getUUID());
            return false;
        }
        if (event.getState().getBlock() != fracture.block()) return false;
        return event.getPosition().map(pos -> {
            int dx = pos.getX() - fracture.origin().getX();
            int dy = pos.getY() - fracture.origin().getY();
            int dz = pos.getZ() - fracture.origin().getZ();
            return dx * dx + dy * dy + dz * dz <= CRYSTALLIZED_ALLOY_BLOCK_RADIUS * CRYSTALLIZED_ALLOY_BLOCK_RADIUS;
        }).orElse(false);
    }

    /**
     * Consumes a lava source block to repair 10 percent of the tool's max durability, at least 1
     * point; a tool with 2031 max durability regains 203. Undamaged tools are refused. The client
     * returns true without changes so both sides cancel the click.
     */
    private static boolean tryNetheriteAlloyToolReforge(Level level, Player player, ItemStack stack, BlockPos pos) {
        if (stack.getDamageValue() <= 0) return false;
        var fluid = level.getFluidState(pos);
        if (!fluid.is(FluidTags.LAVA) || !fluid.isSource()) return false;
        if (level.isClientSide()) return true;
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        int repair = Math.max(1, stack.getMaxDamage() * NETHERITE_ALLOY_TOOL_REPAIR_PERCENT / 100);
        stack.setDamageValue(Math.max(0, stack.getDamageValue() - repair));
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.LAVA, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                    12, 0.35D, 0.35D, 0.35D, 0.02D);
            playNetheriteAlloyReforgeAudio(serverLevel, pos, false);
        }
        return true;
    }

    /**
     * Consumes the lava source at the player's feet to restore up to 80 durability across damaged
     * netherite alloy armor, most damaged first: pieces missing 50 and 40 get 50 and then 30.
     */
    private static boolean tryNetheriteAlloyArmorReforge(ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        var fluid = player.level().getFluidState(pos);
        if (!fluid.is(FluidTags.LAVA) || !fluid.isSource()) return false;
        List<ItemStack> armor = new ArrayList<>();
        armor.add(player.getItemBySlot(EquipmentSlot.HEAD));
        armor.add(player.getItemBySlot(EquipmentSlot.CHEST));
        armor.add(player.getItemBySlot(EquipmentSlot.LEGS));
        armor.add(player.getItemBySlot(EquipmentSlot.FEET));
        armor.removeIf(stack -> stack.getDamageValue() <= 0 || !isArmorMaterial(stack, "netherite_alloy"));
        if (armor.isEmpty()) return false;
        armor.sort(Comparator.comparingInt(ItemStack::getDamageValue).reversed());
        player.level().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        int remaining = NETHERITE_ALLOY_ARMOR_REPAIR_TOTAL;
        for (ItemStack stack : armor) {
            if (remaining <= 0) break;
            int repaired = Math.min(remaining, stack.getDamageValue());
            stack.setDamageValue(stack.getDamageValue() - repaired);
            remaining -= repaired;
        }
        player.level().sendParticles(ParticleTypes.LAVA, player.getX(), player.getY() + 0.5D, player.getZ(),
                16, 0.45D, 0.45D, 0.45D, 0.03D);
        playNetheriteAlloyReforgeAudio(player.level(), pos, true);
        return true;
    }

    /**
     * In water or rain, pushes living entities within 6 blocks and roughly in front of the player
     * away and puts out their fire, then costs 4 durability and starts a 120-tick item cooldown.
     */
    private static boolean tryAquamarineTidalBurst(Level level, Player player, ItemStack stack, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(stack)) return false;
        boolean wet = player.isInWater() || level.isRainingAt(player.blockPosition());
        if (!wet) return false;
        if (level.isClientSide()) return true;
        if (!(level instanceof ServerLevel serverLevel)) return true;

        Vec3 look = player.getLookAngle().normalize();
        AABB search = player.getBoundingBox().inflate(AQUAMARINE_TIDAL_RANGE);
        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, search,
                candidate -> candidate != player && candidate.isAlive())) {
            Vec3 offset = target.position().subtract(player.position());
            double distance = offset.length();
            if (distance <= 0.001D || distance > AQUAMARINE_TIDAL_RANGE) continue;
            Vec3 direction = offset.scale(1.0D / distance);
            // A dot product of at least 0.45 keeps targets within about 63 degrees of the look
            // direction.
            if (direction.dot(look) < 0.45D) continue;
            Vec3 horizontal = new Vec3(direction.x, 0.0D, direction.z);
            // The push uses only the horizontal part of the direction; a target directly above or
            // below has a near-zero horizontal vector and gets only the upward push.
            if (horizontal.lengthSqr() > 1.0E-4D) {
                horizontal = horizontal.normalize();
            }
            target.push(horizontal.x * AQUAMARINE_TIDAL_PUSH, 0.22D, horizontal.z * AQUAMARINE_TIDAL_PUSH);
            target.setRemainingFireTicks(0);
        }
        Vec3 burstCenter = player.position().add(look.scale(2.0D)).add(0.0D, 1.0D, 0.0D);
        serverLevel.sendParticles(ParticleTypes.SPLASH, burstCenter.x, burstCenter.y, burstCenter.z,
                28, 1.2D, 0.7D, 1.2D, 0.15D);
        stack.hurtAndBreak(AQUAMARINE_TIDAL_DURABILITY_COST, player, hand);
        player.getCooldowns().addCooldown(stack, AQUAMARINE_TIDAL_COOLDOWN);
        return true;
    }

    /**
     * When a full aquamarine wearer's air reaches zero, air is refilled to half of max, at least
     * 1, and each aquamarine piece takes 5 durability, with a 600-tick wait before it can fire
     * again.
     */
    private static void applyAquamarineEmergencyAirlock(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer) || !ArmorTraitHandler.hasFullSet(player, "aquamarine")) return;
        if (player.getAirSupply() > 0) return;
        long now = player.level().getGameTime();
        if (now < AQUAMARINE_AIRLOCK_READY_AT.getOrDefault(player.getUUID(), 0L)) return;
        player.setAirSupply(Math.max(1, player.getMaxAirSupply() / 2));
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack armor = player.getItemBySlot(slot);
            if (isArmorMaterial(armor, "aquamarine")) {
                armor.hurtAndBreak(AQUAMARINE_AIRLOCK_ARMOR_COST, player, slot);
            }
        }
        AQUAMARINE_AIRLOCK_READY_AT.put(player.getUUID(), now + AQUAMARINE_AIRLOCK_COOLDOWN);
        startArmorCooldown(player, "aquamarine", AQUAMARINE_AIRLOCK_COOLDOWN, EquipmentSlot.CHEST);
        serverPlayer.level().sendParticles(ParticleTypes.BUBBLE, player.getX(), player.getEyeY(), player.getZ(),
                24, 0.45D, 0.35D, 0.45D, 0.08D);
    }

    /**
     * Every 100 ticks removes deadlines that have passed from the timed maps. Sapphire pairings
     * are cleared outright, because each should live only between the Pre and Post handling of one
     * hit.
     */
    private static void pruneExpiredTimedState(long now) {
        if (now < generalNextStatePruneAt) return;
        generalNextStatePruneAt = now + GENERAL_STATE_PRUNE_INTERVAL;
        STEEL_BURST_READY_AT.entrySet().removeIf(entry -> now >= entry.getValue());
        REDSTONE_ALLOY_FAILSAFE_READY_AT.entrySet().removeIf(entry -> now >= entry.getValue());
        CRYSTALLIZED_ALLOY_MINING_FRACTURES.entrySet().removeIf(entry -> now > entry.getValue().expiresAt());
        CRYSTALLIZED_ALLOY_ENTITY_FRACTURES.entrySet().removeIf(entry -> now > entry.getValue());
        CRYSTALLIZED_ALLOY_FACET_READY_UNTIL.entrySet().removeIf(entry -> now > entry.getValue());
        ENERGIZED_ALLOY_OVERLOAD_READY_AT.entrySet().removeIf(entry -> now >= entry.getValue());
        AQUAMARINE_AIRLOCK_READY_AT.entrySet().removeIf(entry -> now >= entry.getValue());
        BLOODSTONE_HEAL_READY_AT.entrySet().removeIf(entry -> now >= entry.getValue());
        RUBY_RIPOSTE_CHARGED_UNTIL.entrySet().removeIf(entry -> now > entry.getValue());
        RUBY_RIPOSTE_READY_AT.entrySet().removeIf(entry -> now >= entry.getValue());
        SAPPHIRE_SHIELD_COOLDOWN_ADJUSTED_UNTIL.entrySet().removeIf(entry -> now >= entry.getValue());
        SAPPHIRE_PRECISION_TARGETS.clear();
    }

    /**
     * Runs on its own 100-tick schedule, removing expired damage credits and heal cooldowns and
     * letting HemorrhageEffect prune its own state.
     */
    private static void pruneBloodstoneState(long now) {
        if (now < bloodstoneNextStatePruneAt) return;
        bloodstoneNextStatePruneAt = now + BLOODSTONE_STATE_PRUNE_INTERVAL;
        BLOODSTONE_DAMAGE_CREDITS.entrySet().removeIf(entry -> now > entry.getValue().expiresAt());
        BLOODSTONE_HEAL_READY_AT.entrySet().removeIf(entry -> now >= entry.getValue());
        HemorrhageEffect.pruneExpired(now);
    }

    /**
     * Records that a full bloodstone wearer hurt a monster, for 200 ticks; a later hit by another
     * bloodstone wearer replaces the credit.
     */
    private static void rememberBloodstoneDamageCredit(Player attacker, LivingEntity target) {
        if (!ArmorTraitHandler.hasFullSet(attacker, "bloodstone")
                || target.getType().getCategory() != MobCategory.MONSTER) return;
        BLOODSTONE_DAMAGE_CREDITS.put(target.getUUID(), new BloodstoneDamageCredit(attacker.getUUID(),
                attacker.level().getGameTime() + BLOODSTONE_DAMAGE_CREDIT_DURATION));
    }

    /**
     * Sends a healing mote to a full bloodstone wearer when a monster dies. The killer is
     * preferred; otherwise the player holding an unexpired damage credit may receive it. Either
     * must be alive, within 12 blocks and off the 40-tick heal cooldown.
     */
    private static void tryCreateBloodstoneMote(LivingEntity dead, DamageSource deathSource) {
        if (!(dead.level() instanceof ServerLevel serverLevel)
                || dead.getType().getCategory() != MobCategory.MONSTER) return;
        long now = serverLevel.getGameTime();
        ServerPlayer target = null;
        if (deathSource.getEntity() instanceof ServerPlayer directAttacker
                && directAttacker.isAlive()
                && ArmorTraitHandler.hasFullSet(directAttacker, "bloodstone")
                && directAttacker.distanceToSqr(dead) <= BLOODSTONE_HARVEST_RADIUS * BLOODSTONE_HARVEST_RADIUS
                && now >= BLOODSTONE_HEAL_READY_AT.getOrDefault(directAttacker.getUUID(), 0L)) {
            target = directAttacker;
        }
        // The credit is removed whether or not it is used, so it cannot carry over to a later
        // death.
        BloodstoneDamageCredit credit = BLOODSTONE_DAMAGE_CREDITS.remove(dead.getUUID());
        if (target == null && credit != null && now <= credit.expiresAt()) {
            Entity credited = serverLevel.getEntityInAnyDimension(credit.playerId());
            if (credited instanceof ServerPlayer player
                    && player.isAlive()
                    && ArmorTraitHandler.hasFullSet(player, "bloodstone")
                    && player.distanceToSqr(dead) <= BLOODSTONE_HARVEST_RADIUS * BLOODSTONE_HARVEST_RADIUS
                    && now >= BLOODSTONE_HEAL_READY_AT.getOrDefault(player.getUUID(), 0L)) {
                target = player;
            }
        }
        if (target == null) return;
        BLOODSTONE_HEAL_READY_AT.put(target.getUUID(), now + BLOODSTONE_HEAL_COOLDOWN);
        startArmorCooldown(target, "bloodstone", BLOODSTONE_HEAL_COOLDOWN, EquipmentSlot.CHEST);
        // The mote starts at the dead mob's mid-height and arrives 20 ticks later; several motes
        // for the same player are kept in a list and move on their own.
        BLOODSTONE_MOTES.computeIfAbsent(target.getUUID(), ignored -> new ArrayList<>())
                .add(new BloodMote(dead.position().add(0.0D, dead.getBbHeight() * 0.5D, 0.0D),
                        now, now + BLOODSTONE_MOTE_TRAVEL_TICKS));
        playBloodstoneHarvestReleaseAudio(serverLevel, dead);
    }

    /**
     * Moves each pending mote from its origin toward the player's chest by linear interpolation
     * and heals 2 when it arrives. A mote spawned at tick 100 arriving at 120 is halfway at tick
     * 110. Taking off the set or dying drops all pending motes unhealed.
     */
    private static void tickBloodstoneMotes(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        List<BloodMote> motes = BLOODSTONE_MOTES.get(player.getUUID());
        if (motes == null || motes.isEmpty()) {
            return;
        }
        if (!ArmorTraitHandler.hasFullSet(player, "bloodstone") || !player.isAlive()) {
            BLOODSTONE_MOTES.remove(player.getUUID());
            return;
        }
        long now = player.level().getGameTime();
        Vec3 target = player.position().add(0.0D, 1.0D, 0.0D);
        Iterator<BloodMote> iterator = motes.iterator();
        while (iterator.hasNext()) {
            BloodMote mote = iterator.next();
            // The span is at least 1 so the division stays finite, and t is clamped so a late tick
            // puts the mote at the player rather than past them.
            double span = Math.max(1.0D, mote.arrivesAt() - mote.spawnedAt());
            double t = Math.max(0.0D, Math.min(1.0D, (now - mote.spawnedAt()) / span));
            Vec3 pos = mote.origin().scale(1.0D - t).add(target.scale(t));
            serverPlayer.level().sendParticles(ParticleTypes.CRIMSON_SPORE, pos.x, pos.y, pos.z, 3, 0.08D, 0.08D, 0.08D, 0.005D);
            if (now >= mote.arrivesAt()) {
                player.heal(BLOODSTONE_MOTE_HEAL);
                serverPlayer.level().sendParticles(ParticleTypes.HEART, target.x, target.y, target.z,
                        3, 0.25D, 0.25D, 0.25D, 0.02D);
                playBloodstoneHarvestAbsorbAudio(serverPlayer.level(), player);
                iterator.remove();
            }
        }
        if (motes.isEmpty()) {
            BLOODSTONE_MOTES.remove(player.getUUID());
        }
    }

    /**
     * Adds one point of armor toughness per cubic zirconia piece with no enchantments; enchanting
     * a piece drops its share on the next tick.
     */
    private static void updateCubicZirconiaToughness(Player player) {
        int unenchantedPieces = 0;
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack armor = player.getItemBySlot(slot);
            if (isArmorMaterial(armor, "cubic_zirconia") && enchantmentCount(armor) == 0) {
                unenchantedPieces++;
            }
        }
        updateScaledModifier(player.getAttribute(Attributes.ARMOR_TOUGHNESS), CUBIC_ZIRCONIA_TOUGHNESS_ID,
                unenchantedPieces * CUBIC_ZIRCONIA_TOUGHNESS_PER_UNENCHANTED_PIECE, AttributeModifier.Operation.ADD_VALUE);
    }

    /**
     * Charges an 80-tick riposte window on a full ruby wearer and starts a 160-tick cooldown, so a
     * new charge can come at most every 160 ticks even if the last was never used.
     */
    private static void armRubyRiposte(Player player) {
        if (!ArmorTraitHandler.hasFullSet(player, "ruby")) return;
        long now = player.level().getGameTime();
        if (now < RUBY_RIPOSTE_READY_AT.getOrDefault(player.getUUID(), 0L)) return;
        RUBY_RIPOSTE_CHARGED_UNTIL.put(player.getUUID(), now + RUBY_RIPOSTE_WINDOW);
        RUBY_RIPOSTE_READY_AT.put(player.getUUID(), now + RUBY_RIPOSTE_COOLDOWN);
        startArmorCooldown(player, "ruby", RUBY_RIPOSTE_COOLDOWN, EquipmentSlot.CHEST);
        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, player.getX(), player.getY() + 1.0D,
                    player.getZ(), 6, 0.35D, 0.45D, 0.35D, 0.05D);
        }
    }

    /**
     * Returns true at most once per charge: a live charge is removed and used, and a stale one is
     * removed without effect.
     */
    private static boolean consumeRubyRiposte(Player player) {
        Long chargedUntil = RUBY_RIPOSTE_CHARGED_UNTIL.get(player.getUUID());
        if (chargedUntil == null) return false;
        if (player.level().getGameTime() > chargedUntil) {
            RUBY_RIPOSTE_CHARGED_UNTIL.remove(player.getUUID());
            return false;
        }
        RUBY_RIPOSTE_CHARGED_UNTIL.remove(player.getUUID());
        return true;
    }

    /**
     * A full sapphire wearer gains 0.5 knockback resistance while blocking. It also replaces an
     * active blocking-item cooldown with a 50-tick one; the adjusted-until entry stops the same
     * short cooldown being reset every tick, which would keep it at 50 forever.
     */
    private static void updateSapphireDisciplinedGuard(Player player) {
        boolean fullSet = ArmorTraitHandler.hasFullSet(player, "sapphire");
        updateScaledModifier(player.getAttribute(Attributes.KNOCKBACK_RESISTANCE), SAPPHIRE_BLOCKING_KB_ID,
                fullSet && player.isBlocking() ? SAPPHIRE_BLOCKING_KB_RESISTANCE : 0.0D,
                AttributeModifier.Operation.ADD_VALUE);
        if (!fullSet) return;
        long now = player.level().getGameTime();
        if (now < SAPPHIRE_SHIELD_COOLDOWN_ADJUSTED_UNTIL.getOrDefault(player.getUUID(), 0L)) return;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            // Only stacks with the blocks-attacks component, such as shields, are treated as
            // blocking items; the first one found on a cooldown is adjusted.
            if (!stack.has(DataComponents.BLOCKS_ATTACKS)) continue;
            if (!player.getCooldowns().isOnCooldown(stack)) continue;
            Identifier group = player.getCooldowns().getCooldownGroup(stack);
            player.getCooldowns().removeCooldown(group);
            player.getCooldowns().addCooldown(group, SAPPHIRE_SHORT_SHIELD_COOLDOWN);
            SAPPHIRE_SHIELD_COOLDOWN_ADJUSTED_UNTIL.put(player.getUUID(),
                    now + SAPPHIRE_SHORT_SHIELD_COOLDOWN);
            break;
        }
    }

    /**
     * Counts blocks of the clicked ore's type inside a sphere of radius 10 around it and reports
     * the count on the action bar. The scan covers a 21-wide cube and skips positions outside the
     * sphere; the block name comes from the registry path with underscores turned to spaces, so a
     * path of iron_ore shows as iron ore.
     */
    private static boolean tryTopazProspect(Level level, Player player, ItemStack stack, BlockPos origin, InteractionHand hand) {
        if (player.getCooldowns().isOnCooldown(stack)) return false;
        BlockState originState = level.getBlockState(origin);
        if (!isOreBlock(originState)) return false;
        if (level.isClientSide()) return true;
        if (!(level instanceof ServerLevel serverLevel)) return true;
        Block targetBlock = originState.getBlock();
        int count = 0;
        int radiusSq = TOPAZ_PROSPECT_RADIUS * TOPAZ_PROSPECT_RADIUS;
        for (int dx = -TOPAZ_PROSPECT_RADIUS; dx <= TOPAZ_PROSPECT_RADIUS; dx++) {
            for (int dy = -TOPAZ_PROSPECT_RADIUS; dy <= TOPAZ_PROSPECT_RADIUS; dy++) {
                for (int dz = -TOPAZ_PROSPECT_RADIUS; dz <= TOPAZ_PROSPECT_RADIUS; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radiusSq) continue;
                    BlockPos check = origin.offset(dx, dy, dz);
                    if (level.getBlockState(check).is(targetBlock)) count++;
                }
            }
        }
        Identifier id = BuiltInRegistries.BLOCK.getKey(targetBlock);
        player.sendOverlayMessage(Component.literal("Resonance detected: " + count + " " + id.getPath().replace('_', ' ')));
        stack.hurtAndBreak(TOPAZ_PROSPECT_DURABILITY_COST, player, hand);
        player.getCooldowns().addCooldown(stack, TOPAZ_PROSPECT_COOLDOWN);
        serverLevel.sendParticles(ParticleTypes.ENCHANT, origin.getX() + 0.5D, origin.getY() + 0.5D, origin.getZ() + 0.5D,
                16, 0.6D, 0.6D, 0.6D, 0.12D);
        return true;
    }

    /**
     * Counts a block as ore when it carries the common ores tag or when its registry path ends in
     * _ore.
     */
    private static boolean isOreBlock(BlockState state) {
        if (state.is(Tags.Blocks.ORES)) return true;
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id != null && id.getPath().endsWith("_ore");
    }

    /**
     * A full topaz set clears blindness and darkness every tick. Every 10 ticks, invisible
     * entities within 12 blocks that the wearer has line of sight to glow for 12 ticks, which
     * overlaps the next pass so the glow stays continuous.
     */
    private static void applyTopazTrueSight(Player player) {
        if (!ArmorTraitHandler.hasFullSet(player, "topaz")) return;
        player.removeEffect(MobEffects.BLINDNESS);
        player.removeEffect(MobEffects.DARKNESS);
        if (!(player instanceof ServerPlayer serverPlayer) || player.tickCount % 10 != 0) return;
        AABB box = player.getBoundingBox().inflate(TOPAZ_TRUE_SIGHT_RADIUS);
        for (LivingEntity target : serverPlayer.level().getEntitiesOfClass(LivingEntity.class, box,
                candidate -> candidate != player && candidate.isAlive() && candidate.isInvisible() && player.hasLineOfSight(candidate))) {
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 12, 0, false, false, false));
        }
    }

    /**
     * When a rubidium tool hits while the attacker or target is in water or rain, the target and
     * hostile mobs within 3 blocks of it take 4 magic damage and are pushed away from it. The
     * struck target takes the extra hit on top of the melee hit.
     */
    private static void applyRubidiumHydroreactive(LivingDamageEvent.Post event, ItemStack weapon) {
        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        if (attacker.getCooldowns().isOnCooldown(weapon)) return;
        if (!(event.getEntity().level() instanceof ServerLevel serverLevel)) return;
        LivingEntity primary = event.getEntity();
        if (!attacker.isInWaterOrRain() && !primary.isInWaterOrRain()) return;
        double radiusSq = RUBIDIUM_TOOL_RADIUS * RUBIDIUM_TOOL_RADIUS;
        AABB box = primary.getBoundingBox().inflate(RUBIDIUM_TOOL_RADIUS);
        // The cooldown starts before the burst, whose own hits carry this weapon and would
        // otherwise burst again from each mob they hit.
        attacker.getCooldowns().addCooldown(weapon, RUBIDIUM_TOOL_COOLDOWN);
        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, box,
                candidate -> candidate != attacker
                        && candidate.isAlive()
                        && (candidate == primary || candidate instanceof Mob mob && isHostileMob(mob))
                        && primary.distanceToSqr(candidate) <= radiusSq)) {
            target.hurtServer(serverLevel, new DamageSource(target.damageSources().damageTypes.getOrThrow(DamageTypes.MAGIC), attacker), RUBIDIUM_TOOL_DAMAGE);
            Vec3 away = target.position().subtract(primary.position());
            if (away.lengthSqr() > 1.0E-6D) {
                away = away.normalize().scale(1.25D);
                target.push(away.x, 0.35D, away.z);
            }
        }
        weapon.hurtAndBreak(RUBIDIUM_TOOL_DURABILITY_COST, attacker, InteractionHand.MAIN_HAND);
        serverLevel.sendParticles(ParticleTypes.SPLASH, primary.getX(), primary.getY() + 0.5D, primary.getZ(),
                24, 0.8D, 0.5D, 0.8D, 0.18D);
        playRubidiumHydroreactiveAudio(serverLevel, primary);
    }

    /**
     * When a full rubidium wearer in water or rain is hit directly by a living entity, the
     * attacker and hostile mobs within 4 blocks take 4 magic damage and are pushed back, and each
     * rubidium piece loses 2 durability.
     */
    private static void applyRubidiumReactiveShell(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof Player player)
                || !ArmorTraitHandler.hasFullSet(player, "rubidium")
                || !player.isInWaterOrRain()
                || !(event.getSource().getDirectEntity() instanceof LivingEntity attacker)
                || attacker == player
                || isArmorCooldownActive(player, "rubidium", EquipmentSlot.CHEST)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        // The cooldown starts before the shell's own hits, so a rubidium-clad attacker's
        // shell hitting back cannot set this one off again.
        startArmorCooldown(player, "rubidium", RUBIDIUM_ARMOR_COOLDOWN, EquipmentSlot.CHEST);
        double radiusSq = RUBIDIUM_ARMOR_RADIUS * RUBIDIUM_ARMOR_RADIUS;
        // The attacker is hit first and left out of the mob loop, so it is damaged once even when
        // it is a hostile mob.
        if (attacker.isAlive() && player.distanceToSqr(attacker) <= radiusSq) {
            damageAndPushRubidiumShellTarget(serverLevel, player, attacker);
        }
        AABB box = player.getBoundingBox().inflate(RUBIDIUM_ARMOR_RADIUS);
        for (Mob mob : serverLevel.getEntitiesOfClass(Mob.class, box,
                candidate -> candidate != attacker
                        && isHostileMob(candidate)
                        && player.distanceToSqr(candidate) <= radiusSq)) {
            damageAndPushRubidiumShellTarget(serverLevel, player, mob);
        }
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack armor = player.getItemBySlot(slot);
            if (isArmorMaterial(armor, "rubidium")) {
                armor.hurtAndBreak(2, player, slot);
            }
        }
        serverLevel.sendParticles(ParticleTypes.SPLASH, player.getX(), player.getY() + 0.8D, player.getZ(),
                28, 1.2D, 0.6D, 1.2D, 0.20D);
        playRubidiumReactiveShellAudio(serverLevel, player);
    }

    private static void damageAndPushRubidiumShellTarget(ServerLevel level, Player source, LivingEntity target) {
        target.hurtServer(level, new DamageSource(target.damageSources().damageTypes.getOrThrow(DamageTypes.MAGIC), source), RUBIDIUM_ARMOR_DAMAGE);
        Vec3 away = target.position().subtract(source.position());
        if (away.lengthSqr() > 1.0E-6D) {
            away = away.normalize().scale(1.35D);
            target.push(away.x, 0.45D, away.z);
        }
    }

    /**
     * Hostile here means alive and in the MONSTER spawn category; other mobs, such as neutral
     * animals, are not counted.
     */
    private static boolean isHostileMob(Mob mob) {
        return mob.isAlive() && mob.getType().getCategory() == MobCategory.MONSTER;
    }

    /**
     * Every 10 ticks, monsters within 8 blocks of a full refined glowstone wearer glow for 30
     * ticks; that glow is what the armor's damage reduction in the Pre handler checks for on
     * attackers.
     */
    private static void applyRefinedGlowstoneRadiantField(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)
                || !ArmorTraitHandler.hasFullSet(player, "refined_glowstone")
                || player.tickCount % 10 != 0) return;
        AABB box = player.getBoundingBox().inflate(REFINED_GLOWSTONE_ARMOR_RADIUS);
        for (Mob mob : serverPlayer.level().getEntitiesOfClass(Mob.class, box,
                candidate -> candidate.isAlive()
                        && candidate.getType().getCategory() == MobCategory.MONSTER
                        && player.distanceToSqr(candidate) <= REFINED_GLOWSTONE_ARMOR_RADIUS * REFINED_GLOWSTONE_ARMOR_RADIUS)) {
            mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, REFINED_GLOWSTONE_ARMOR_GLOW_DURATION, 0, false, false, false));
        }
    }

    /**
     * Uses the highest of sky and block light at the entity's block, so 12 or more in daylight or
     * by a torch passes.
     */
    private static boolean isBrightEnough(LivingEntity entity) {
        return entity.level().getMaxLocalRawBrightness(entity.blockPosition()) >= REFINED_GLOWSTONE_MIN_LIGHT;
    }

    /**
     * Dark enough means that same brightness is 7 or less.
     */
    private static boolean isDarkEnough(LivingEntity entity) {
        return entity.level().getMaxLocalRawBrightness(entity.blockPosition()) <= TENUMBRUM_MAX_LIGHT;
    }

    /**
     * Compares flattened vectors: a dot product below -0.5 puts the attacker more than 120 degrees
     * from where the target faces, so within 60 degrees of directly behind it. A target looking
     * straight up or down, or an attacker on the same spot, gives false.
     */
    private static boolean isBehindTarget(Player attacker, LivingEntity target) {
        Vec3 look = target.getLookAngle();
        Vec3 toAttacker = attacker.position().subtract(target.position());
        Vec3 lookFlat = new Vec3(look.x, 0.0D, look.z);
        Vec3 toAttackerFlat = new Vec3(toAttacker.x, 0.0D, toAttacker.z);
        if (lookFlat.lengthSqr() < 1.0E-6D || toAttackerFlat.lengthSqr() < 1.0E-6D) return false;
        return lookFlat.normalize().dot(toAttackerFlat.normalize()) < -0.5D;
    }

    /**
     * Picks the worn piece that carries a material's trait cooldown: the preferred slot when it
     * holds that material, otherwise the first match from head to feet, or EMPTY when none is
     * worn.
     */
    private static ItemStack armorCooldownStack(Player player, String materialId, EquipmentSlot preferredSlot) {
        ItemStack preferred = player.getItemBySlot(preferredSlot);
        if (isArmorMaterial(preferred, materialId)) return preferred;
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack armor = player.getItemBySlot(slot);
            if (isArmorMaterial(armor, materialId)) return armor;
        }
        return ItemStack.EMPTY;
    }

    private static boolean isArmorCooldownActive(Player player, String materialId, EquipmentSlot preferredSlot) {
        ItemStack stack = armorCooldownStack(player, materialId, preferredSlot);
        // With no piece of the material worn, the cooldown reads as inactive.
        return !stack.isEmpty() && player.getCooldowns().isOnCooldown(stack);
    }

    /**
     * The cooldown goes on the chosen piece's item cooldown; with no matching piece worn nothing
     * is started.
     */
    private static void startArmorCooldown(Player player, String materialId, int ticks, EquipmentSlot preferredSlot) {
        ItemStack stack = armorCooldownStack(player, materialId, preferredSlot);
        if (!stack.isEmpty()) {
            player.getCooldowns().addCooldown(stack, ticks);
        }
    }

    /**
     * Checks only the item's material, not whether it is broken; compare isActiveArmorMaterial.
     */
    private static boolean isArmorMaterial(ItemStack stack, String materialId) {
        return stack.getItem() instanceof BlockforgedArmorItem armor && materialId.equals(armor.materialId());
    }

    /**
     * Records a 20-tick window around a shielding alloy break; the position is made immutable
     * because the event's BlockPos may be mutable and reused.
     */
    private static void rememberShieldingBreak(ServerLevel level, BlockPos pos) {
        long now = level.getGameTime();
        pruneShieldingSuppression(now);
        SHIELDING_BREAK_WINDOWS.add(new ShieldingBreakWindow(level, pos.immutable(), now + SHIELDING_BREAK_WINDOW_TICKS));
    }

    /**
     * Removes windows and silent-drop entries whose deadline has passed.
     */
    private static void pruneShieldingSuppression(long now) {
        SHIELDING_BREAK_WINDOWS.removeIf(window -> now > window.expiresAt());
        SHIELDING_SILENT_DROPS.entrySet().removeIf(entry -> now > entry.getValue());
    }

    /**
     * Converts the event's exact position to the containing block so it can be compared with the
     * stored break positions.
     */
    private static boolean isWithinRecentShieldingBreak(VanillaGameEvent event, long now) {
        BlockPos eventPos = BlockPos.containing(event.getEventPosition());
        return event.getLevel() instanceof ServerLevel serverLevel && isWithinRecentShieldingBreak(serverLevel, eventPos, now);
    }

    /**
     * True when an unexpired window in the same level lies within 2.5 blocks of the position,
     * compared as squared distance 6.25, so a block two away on one axis counts and one diagonally
     * two away on two axes does not.
     */
    private static boolean isWithinRecentShieldingBreak(ServerLevel level, BlockPos pos, long now) {
        double radiusSq = SHIELDING_BREAK_WINDOW_RADIUS * SHIELDING_BREAK_WINDOW_RADIUS;
        for (ShieldingBreakWindow window : SHIELDING_BREAK_WINDOWS) {
            if (window.level() != level || now > window.expiresAt()) continue;
            double dx = pos.getX() - window.pos().getX();
            double dy = pos.getY() - window.pos().getY();
            double dz = pos.getZ() - window.pos().getZ();
            if (dx * dx + dy * dy + dz * dz <= radiusSq) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expires entries lazily, removing one the first time a game event from that item arrives
     * after its deadline.
     */
    private static boolean isShieldingSilentDrop(ItemEntity itemEntity, long now) {
        Long expiresAt = SHIELDING_SILENT_DROPS.get(itemEntity.getUUID());
        if (expiresAt == null) return false;
        if (now > expiresAt) {
            SHIELDING_SILENT_DROPS.remove(itemEntity.getUUID());
            return false;
        }
        return true;
    }

    /**
     * Game events from a silenced drop that are cancelled: landing, splashing into fluid and
     * taking damage.
     */
    private static boolean isShieldingDropGameEvent(VanillaGameEvent event) {
        Holder<GameEvent> e = event.getVanillaEvent();
        return e.is(GameEvent.HIT_GROUND)
                || e.is(GameEvent.SPLASH)
                || e.is(GameEvent.ENTITY_DAMAGE);
    }

    /**
     * Events cancelled anywhere near a recent shielding break regardless of cause, so block
     * updates and falling items from the break stay silent.
     */
    private static boolean isShieldingCascadeGameEvent(VanillaGameEvent event) {
        Holder<GameEvent> e = event.getVanillaEvent();
        return e.is(GameEvent.BLOCK_DESTROY)
                || e.is(GameEvent.BLOCK_CHANGE)
                || e.is(GameEvent.HIT_GROUND);
    }

    /**
     * Events a full shielding alloy set cancels when the wearer causes them, covering movement,
     * block use, containers, items, mounting, equipment, projectiles, fluids and eating or
     * drinking.
     */
    private static boolean isShieldingSuppressedGameEvent(VanillaGameEvent event) {
        Holder<GameEvent> e = event.getVanillaEvent();
        return e.is(GameEvent.STEP)
                || e.is(GameEvent.SWIM)
                || e.is(GameEvent.HIT_GROUND)
                || e.is(GameEvent.ELYTRA_GLIDE)
                || e.is(GameEvent.SPLASH)
                || e.is(GameEvent.BLOCK_DESTROY)
                || e.is(GameEvent.BLOCK_PLACE)
                || e.is(GameEvent.BLOCK_CHANGE)
                || e.is(GameEvent.BLOCK_ACTIVATE)
                || e.is(GameEvent.BLOCK_DEACTIVATE)
                || e.is(GameEvent.BLOCK_OPEN)
                || e.is(GameEvent.BLOCK_CLOSE)
                || e.is(GameEvent.CONTAINER_OPEN)
                || e.is(GameEvent.CONTAINER_CLOSE)
                || e.is(GameEvent.ITEM_INTERACT_START)
                || e.is(GameEvent.ITEM_INTERACT_FINISH)
                || e.is(GameEvent.ENTITY_INTERACT)
                || e.is(GameEvent.ENTITY_MOUNT)
                || e.is(GameEvent.ENTITY_DISMOUNT)
                || e.is(GameEvent.EQUIP)
                || e.is(GameEvent.UNEQUIP)
                || e.is(GameEvent.PROJECTILE_SHOOT)
                || e.is(GameEvent.FLUID_PICKUP)
                || e.is(GameEvent.FLUID_PLACE)
                || e.is(GameEvent.EAT)
                || e.is(GameEvent.DRINK);
    }

    /**
     * The narrower set of events a held shielding alloy tool cancels: breaking and changing
     * blocks, item use and entity interaction.
     */
    private static boolean isShieldingToolGameEvent(VanillaGameEvent event) {
        Holder<GameEvent> e = event.getVanillaEvent();
        return e.is(GameEvent.BLOCK_DESTROY)
                || e.is(GameEvent.BLOCK_CHANGE)
                || e.is(GameEvent.ITEM_INTERACT_START)
                || e.is(GameEvent.ITEM_INTERACT_FINISH)
                || e.is(GameEvent.ENTITY_INTERACT);
    }

    /**
     * Only players in a full shielding alloy set count as shielded; mobs never do.
     */
    private static boolean isRadiationShielded(LivingEntity entity) {
        return entity instanceof Player player && ArmorTraitHandler.hasFullSet(player, "shielding_alloy");
    }

    /**
     * Counts distinct enchantments on the stack, not their levels, so Sharpness V counts as one.
     */
    private static int enchantmentCount(ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).size();
    }

    /**
     * Sums the distinct enchantments across worn crystallized lapis pieces at 1 percent each,
     * capped at 12 percent; Protection on all four pieces counts once, and twelve different
     * enchantments reach the cap.
     */
    private static void applyCrystallizedLapisArcaneLattice(Player player, LivingDamageEvent.Pre event) {
        if (!ArmorTraitHandler.hasFullSet(player, "crystallized_lapis_lazuli")) return;
        Set<Holder<Enchantment>> distinct = new HashSet<>();
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!isArmorMaterial(stack, "crystallized_lapis_lazuli")) continue;
            distinct.addAll(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).keySet());
        }
        float reduction = Math.min(CRYSTALLIZED_LAPIS_ARMOR_REDUCTION_MAX,
                distinct.size() * CRYSTALLIZED_LAPIS_ARMOR_REDUCTION_PER_ENCHANT);
        if (reduction > 0.0F) {
            event.setNewDamage(event.getNewDamage() * (1.0F - reduction));
        }
    }

    /**
     * Which player last damaged a monster and until when that credit can earn a mote.
     */
    private record BloodstoneDamageCredit(UUID playerId, long expiresAt) {
    }

    /**
     * A healing mote in flight: where it started, the tick it spawned and the tick it reaches the
     * player.
     */
    private record BloodMote(Vec3 origin, long spawnedAt, long arrivesAt) {
    }

    /**
     * A shielding break's level, block position and expiry; the level is compared by identity in
     * the range check.
     */
    private record ShieldingBreakWindow(ServerLevel level, BlockPos pos, long expiresAt) {
    }

    /**
     * The block type, position and expiry of the last crystallized alloy break, used for the
     * mining speed bonus.
     */
    private record MiningFracture(Block block, BlockPos origin, long expiresAt) {
    }

    /**
     * Game time at which a vent stun ends.
     */
    private record StunState(long expiresAt) {
    }

    /**
     * Keeps one transient modifier per id in step with the wanted amount: zero removes it, an
     * unchanged amount and operation returns early, and any other change replaces it. Calling it
     * every tick therefore does no work while nothing changes, and a null attribute is skipped.
     */
    private static void updateScaledModifier(
            AttributeInstance attribute,
            Identifier id,
            double amount,
            AttributeModifier.Operation operation) {
        if (attribute == null) return;
        if (amount == 0.0D) {
            if (attribute.hasModifier(id)) {
                attribute.removeModifier(id);
            }
            return;
        }
        AttributeModifier current = attribute.getModifier(id);
        if (current != null && Double.compare(current.amount(), amount) == 0 && current.operation() == operation) {
            return;
        }
        if (current != null) {
            attribute.removeModifier(id);
        }
        attribute.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
    }
}
