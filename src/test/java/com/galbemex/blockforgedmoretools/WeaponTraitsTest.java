/*
 * Checks the damage and side effects each mod sword adds to a player's melee hit. Every helper
 * call puts a new player at the origin and a new zombie 2 blocks along +z, and TestWorld.hit deals
 * a player attack and reports the health lost, so a base of 10 that becomes 11.5 reads as a 15%
 * bonus. Light, rain, fall distance, depth, attack strength, enchantments and elapsed ticks are
 * changed between hits to show each bonus turning on and off.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import com.galbemex.blockforgedmoretools.registry.ModMobEffects;
import com.galbemex.blockforgedmoretools.trait.MoreToolsStackData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class WeaponTraitsTest {
    /**
     * Tolerance for float damage and motion comparisons.
     */
    private static final float D = 1e-4F;
    private final TestWorld w = new TestWorld();

    private ServerPlayer armed(ItemStack tool) {
        // Each call adds another player at the origin; earlier ones stay in the level.
        ServerPlayer player = w.player(0, 0, 0);
        player.setItemSlot(EquipmentSlot.MAINHAND, tool);
        return player;
    }

    private ServerPlayer armed(String tool) {
        return armed(TestWorld.stack(tool));
    }

    private Mob zombie() {
        // 2 blocks along +z from the armed player.
        return w.spawn(EntityTypes.ZOMBIE, 0, 0, 2);
    }

    private static ItemStack enchanted(String tool, int count) {
        Map<Holder<Enchantment>, Integer> levels = new HashMap<>();
        for (int i = 0; i < count; i++) {
            // One level each under a distinct name, so count is the number of enchantments on the
            // stack.
            levels.put(Holder.direct(new Enchantment("e" + i)), 1);
        }
        ItemStack stack = TestWorld.stack(tool);
        stack.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
        return stack;
    }

    private static void effect(Mob mob, Holder<net.minecraft.world.effect.MobEffect> effect, int ticks) {
        mob.addEffect(new MobEffectInstance(effect, ticks, 0, false, true, true));
    }

    @Test
    void silverHitsUndeadHarderThroughAMeleeHit() {
        ServerPlayer player = armed("silver_sword");
        // Zombies are undead: 10 becomes 12.5; a cow takes the plain 10.
        assertEquals(12.5F, w.hit(player, zombie(), 10), D);
        assertEquals(10F, w.hit(player, w.spawn(EntityTypes.COW, 0, 0, 2), 10), D);
    }

    @Test
    void damageMultipliersFollowTheirConditions() {
        ServerPlayer deep = armed("cupronickel_sword");
        // Pairs of attacker y and multiplier: below 0 gives 15%, 0 to 31 gives 10%, 32 to 64 gives
        // 5%, above 64 nothing.
        float[][] depths = {{-1, 1.15F}, {0, 1.10F}, {31, 1.10F}, {32, 1.05F}, {64, 1.05F}, {65, 1F}};
        for (float[] depth : depths) {
            // Only the attacker moves; each zombie still spawns at y 0.
            deep.setPos(0, depth[0], 0);
            assertEquals(10 * depth[1], w.hit(deep, zombie(), 10), D, "y " + depth[0]);
        }

        // Unenchanted zirconia adds 15%; one enchantment removes it.
        assertEquals(11.5F, w.hit(armed("cubic_zirconia_sword"), zombie(), 10), D);
        assertEquals(10F, w.hit(armed(enchanted("cubic_zirconia_sword", 1)), zombie(), 10), D);
        // Three enchantments give 10.6; seven give 11, not the 11.4 the same 2% each would reach.
        assertEquals(10.6F, w.hit(armed(enchanted("crystallized_lapis_lazuli_sword", 3)), zombie(), 10), D);
        assertEquals(11F, w.hit(armed(enchanted("crystallized_lapis_lazuli_sword", 7)), zombie(), 10), D);

        ServerPlayer ruby = armed("ruby_sword");
        // Max health, current health, multiplier: at max 20 the 40% bonus holds at 5 health but
        // not 5.5; at max 100 it holds at 15 but not 16.
        float[][] rubyCases = {{20, 5, 1.4F}, {20, 5.5F, 1F}, {100, 15, 1.4F}, {100, 16, 1F}};
        for (float[] c : rubyCases) {
            Mob target = zombie();
            target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(c[0]);
            target.setHealth(c[1]);
            assertEquals(2 * c[2], w.hit(ruby, target, 2), D, c[1] + "/" + c[0]);
        }

        ItemStack alloy = TestWorld.stack("energized_alloy_sword");
        ServerPlayer energized = armed(alloy);
        assertEquals(10F, w.hit(energized, zombie(), 10), D);
        // Without overclock the sword costs no durability.
        assertEquals(0, alloy.getDamageValue());
        // With the overclock on, the next hit adds 10% and costs 2 durability.
        MoreToolsStackData.toggleEnergizedAlloyOverclock(alloy);
        assertEquals(11F, w.hit(energized, zombie(), 10), D);
        assertEquals(2, alloy.getDamageValue());
    }

    @Test
    void sapphireFollowUpIsTwelvePercentOfTheBoostedHitWithoutBonus() {
        ServerPlayer player = armed("sapphire_sword");
        // Full strength: 11 after the 10% boost plus a follow-up of 12% of 11, 1.32, for 12.32.
        assertEquals(11F + 11F * 0.12F, w.hit(player, zombie(), 10), D);
        player.attackStrengthScale = 0.9F;
        // At 0.9 attack strength neither the boost nor the follow-up happens.
        assertEquals(10F, w.hit(player, zombie(), 10), D);
    }

    @Test
    void situationalBonusesNeedTheirCondition() {
        ServerPlayer osmium = armed("osmium_sword");
        Mob pushed = zombie();
        // Full strength: 12% more and a push of 0.38 along +z and 0.08 up.
        assertEquals(11.2F, w.hit(osmium, pushed, 10), D);
        assertEquals(0.38, pushed.getDeltaMovement().z, D);
        assertEquals(0.08, pushed.getDeltaMovement().y, D);
        osmium.attackStrengthScale = 0.5F;
        Mob still = zombie();
        // Half strength: no bonus and no push.
        assertEquals(10F, w.hit(osmium, still, 10), D);
        assertEquals(0, still.getDeltaMovement().lengthSqr(), D);

        ServerPlayer glowstone = armed("refined_glowstone_sword");
        Mob lit = zombie();
        // At the level's starting light: 10% more and 120 ticks of glowing; at light 11 the bonus
        // is gone.
        assertEquals(11F, w.hit(glowstone, lit, 10), D);
        assertEquals(120, lit.getEffect(MobEffects.GLOWING).getDuration());
        w.level.lightLevel = 11;
        assertEquals(10F, w.hit(glowstone, zombie(), 10), D);

        ServerPlayer obsidian = armed("refined_obsidian_sword");
        Mob armored = zombie();
        armored.getAttribute(Attributes.ARMOR).setBaseValue(2);
        // 2 armour on the target earns 15%; an unarmoured zombie takes 10.
        assertEquals(11.5F, w.hit(obsidian, armored, 10), D);
        assertEquals(10F, w.hit(obsidian, zombie(), 10), D);

        ServerPlayer starshard = armed("starshard_sword");
        starshard.fallDistance = 3;
        // Fall 3 adds 1.5 and resets the fall distance to 0.
        assertEquals(11.5F, w.hit(starshard, zombie(), 10), D);
        assertEquals(0, starshard.fallDistance, D);
        starshard.fallDistance = 20;
        // Fall 20 adds 6.
        assertEquals(16F, w.hit(starshard, zombie(), 10), D);
        starshard.fallDistance = 2.9;
        // 2.9 is too short: no bonus and the fall distance stays.
        assertEquals(10F, w.hit(starshard, zombie(), 10), D);
        assertEquals(2.9, starshard.fallDistance, D);

        // The zombies at z 2 look +z (yaw 0), so the player at the origin stands behind them.
        w.level.lightLevel = 7;
        ServerPlayer tenumbrum = armed("tenumbrum_sword");
        // Dark and from behind: 50% more; the next hit at once gets nothing while the trait rests.
        assertEquals(15F, w.hit(tenumbrum, zombie(), 10), D);
        assertEquals(10F, w.hit(tenumbrum, zombie(), 10), D);
        // 80 ticks end that rest.
        w.tick(80);
        Mob facing = zombie();
        facing.setYRot(180);
        // Turned to face the player with yaw 180, the zombie gets no bonus; nor does one at light
        // 8.
        assertEquals(10F, w.hit(tenumbrum, facing, 10), D);
        w.level.lightLevel = 8;
        assertEquals(10F, w.hit(tenumbrum, zombie(), 10), D);
        w.level.lightLevel = 7;
        // The two plain hits did not restart the rest, so this one gets 50% again.
        assertEquals(15F, w.hit(tenumbrum, zombie(), 10), D);
    }

    @Test
    void redstoneAlloyAlternatesPowerAndControlHits() {
        ServerPlayer player = armed("redstone_alloy_sword");
        Mob power = zombie();
        Mob control = zombie();
        // Power hit: 30% more, no weakness, no push.
        assertEquals(13F, w.hit(player, power, 10), D);
        assertFalse(power.hasEffect(MobEffects.WEAKNESS));
        assertEquals(0, power.getDeltaMovement().lengthSqr(), D);
        // Control hit: plain damage, 20 ticks of weakness and a push of 0.7 along +z and 0.15 up.
        assertEquals(10F, w.hit(player, control, 10), D);
        assertEquals(20, control.getEffect(MobEffects.WEAKNESS).getDuration());
        assertEquals(0.7, control.getDeltaMovement().z, D);
        assertEquals(0.15, control.getDeltaMovement().y, D);
        // The alternation follows the attacker, so the third hit, on another zombie, is power
        // again.
        assertEquals(13F, w.hit(player, zombie(), 10), D);
    }

    @Test
    void onHitEffectsMarkTheTarget() {
        ServerPlayer steel = armed("steel_sword");
        Mob armored = zombie();
        armored.getAttribute(Attributes.ARMOR).setBaseValue(2);
        // The first hit on the armoured zombie is plain and applies 80 ticks of sundered.
        assertEquals(5F, w.hit(steel, armored, 5), D);
        assertEquals(80, armored.getEffect(ModMobEffects.SUNDERED).getDuration());
        // Its second hit gets 20% more.
        assertEquals(6F, w.hit(steel, armored, 5), D);
        Mob bare = zombie();
        w.hit(steel, bare, 5);
        // A zombie without armour gets no bonus on its second hit.
        assertEquals(5F, w.hit(steel, bare, 5), D);

        ServerPlayer uranium = armed("uranium_sword");
        Mob irradiated = zombie();
        w.hit(uranium, irradiated, 1);
        // The uranium hit applies 200 ticks of radiation; the shielding alloy wearer gets none.
        assertEquals(200, irradiated.getEffect(ModMobEffects.RADIATION_POISONING).getDuration());
        ServerPlayer shielded = w.player(0, 0, 2);
        TestWorld.wear(shielded, "shielding_alloy");
        w.hit(uranium, shielded, 1);
        assertNull(shielded.getEffect(ModMobEffects.RADIATION_POISONING));

        // The roll picks the second beneficial effect; a harmful one between them is no candidate.
        Mob buffed = zombie();
        effect(buffed, MobEffects.ABSORPTION, 100);
        effect(buffed, MobEffects.WEAKNESS, 100);
        effect(buffed, MobEffects.RESISTANCE, 50);
        buffed.random = new RandomSource() {
            public float nextFloat() {
                return 0F;
            }

            public int nextInt(int bound) {
                return 1;
            }
        };
        w.hit(armed("palladium_sword"), buffed, 1);
        assertEquals(100, buffed.getEffect(MobEffects.ABSORPTION).getDuration());
        assertEquals(100, buffed.getEffect(MobEffects.WEAKNESS).getDuration());
        // Resistance loses 10 ticks; the other two keep their 100.
        assertEquals(40, buffed.getEffect(MobEffects.RESISTANCE).getDuration());

        // The bleed counts from where the hit landed, so moving 3 blocks then costs 1 health.
        Mob bleeding = zombie();
        w.hit(armed("bloodstone_sword"), bleeding, 1);
        assertEquals(160, bleeding.getEffect(ModMobEffects.HEMORRHAGE).getDuration());
        bleeding.setPos(0, 0, 5);
        w.tick(1);
        // 18 is 20 less 1 for the hit and 1 for the bleed.
        assertEquals(18F, bleeding.getHealth(), D);
    }

    @Test
    void crystallizedAlloyMarkBoostsTheNextHitWithin60Ticks() {
        ServerPlayer player = armed("crystallized_alloy_sword");
        Mob target = zombie();
        assertEquals(4F, w.hit(player, target, 4), D);
        assertEquals(4F, w.hit(player, zombie(), 4), D);
        w.tick(60);
        // The mark on target outlasts a hit on another zombie and still pays 25% at 60 ticks.
        assertEquals(5F, w.hit(player, target, 4), D);
        w.tick(61);
        // 61 ticks after that boosted hit the bonus is gone.
        assertEquals(4F, w.hit(player, target, 4), D);
    }

    @Test
    void electrumArcsToTheNearestMonsterWithin4Blocks() {
        ServerPlayer player = armed("electrum_sword");
        Mob primary = zombie();
        Mob cow = w.spawn(EntityTypes.COW, 0, 0, 3);
        Mob nearest = w.spawn(EntityTypes.ZOMBIE, 0, 0, 5);
        Mob further = w.spawn(EntityTypes.SKELETON, 0, 0, 5.5);
        w.hit(player, primary, 5);
        assertEquals(20F, cow.getHealth(), D);
        // The arc skips the cow and strikes the zombie 3 blocks from the primary for 4; the
        // skeleton 3.5 away is spared.
        assertEquals(16F, nearest.getHealth(), D);
        assertEquals(20F, further.getHealth(), D);

        Mob lone = w.spawn(EntityTypes.ZOMBIE, 50, 0, 0);
        Mob outOfReach = w.spawn(EntityTypes.ZOMBIE, 50, 0, 4.1);
        w.hit(player, lone, 5);
        // 4.1 blocks from the lone primary is past the 4-block reach, so no arc.
        assertEquals(20F, outOfReach.getHealth(), D);
    }

    @Test
    void rubidiumBurstsOnceInRainOrWaterThenCoolsDown() {
        w.level.raining = true;
        ServerPlayer player = armed("rubidium_sword");
        Mob primary = zombie();
        Mob cow = w.spawn(EntityTypes.COW, 0, 0, 3);
        Mob hostile = w.spawn(EntityTypes.ZOMBIE, 0, 0, 4);
        // In rain the hit adds 4 to reach 14, the zombie 2 blocks off takes 4 and is thrown 1.25
        // along +z, the cow and wielder are spared and the sword loses 3 durability.
        assertEquals(14F, w.hit(player, primary, 10), D);
        assertEquals(16F, hostile.getHealth(), D);
        assertEquals(1.25, hostile.getDeltaMovement().z, D);
        assertEquals(20F, cow.getHealth(), D);
        assertEquals(20F, player.getHealth(), D);
        assertEquals(3, player.getMainHandItem().getDamageValue());
        // An immediate second hit: no burst.
        assertEquals(5F, w.hit(player, zombie(), 5), D);

        w.tick(120);
        w.level.raining = false;
        // After 120 ticks with rain stopped: no burst on dry ground.
        assertEquals(5F, w.hit(player, zombie(), 5), D);
        w.level.setBlockAndUpdate(BlockPos.containing(0, 0, 2), Blocks.WATER.defaultBlockState());
        // Water in the target's block brings it back: 5 plus the same flat 4 that took 10 to 14.
        assertEquals(9F, w.hit(player, zombie(), 5), D);
    }
}
