/*
 * Drives the mod's armour and tool traits that act each tick or on fall and visibility events,
 * with one TestWorld per test. Each test equips players with a material, spawns mobs just inside
 * and just outside a trait's reach, ticks the level a counted number of times, then checks
 * effects, health, attributes, durability or blocks. Most tick counts put one assertion a tick
 * before a trait fires and the next on the tick it fires. Fall and visibility traits are reached
 * by posting the NeoForge event straight to the bus instead of ticking.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbemex.blockforgedmoretools.registry.ModMobEffects;
import com.galbemex.blockforgedmoretools.trait.MoreToolsStackData;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import org.junit.jupiter.api.Test;

class TickTraitsTest {
    /**
     * Fixed head, chest, legs, feet order; wear(e) reports damage values in this order, so an
     * expected list reads slot by slot.
     */
    private static final List<EquipmentSlot> ARMOR = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
    /**
     * JUnit builds a new instance for each test method, so every test starts with its own empty
     * level.
     */
    private final TestWorld w = new TestWorld();
    private final Holder<MobEffect> rad = ModMobEffects.RADIATION_POISONING;

    private static MobEffectInstance effect(Holder<MobEffect> effect, int ticks) {
        // Amplifier 0, not ambient, with particles and icon shown; only the duration varies
        // between calls.
        return new MobEffectInstance(effect, ticks, 0, false, true, true);
    }

    /**
     * Leaves the feet empty, so traits are seen with three pieces: palladium's 10 ticks per piece
     * then trims 30, and three cupronickel pieces give 1.5 toughness.
     */
    private static void wearThree(LivingEntity e, String material) {
        e.setItemSlot(EquipmentSlot.HEAD, TestWorld.stack(material + "_helmet"));
        e.setItemSlot(EquipmentSlot.CHEST, TestWorld.stack(material + "_chestplate"));
        e.setItemSlot(EquipmentSlot.LEGS, TestWorld.stack(material + "_leggings"));
    }

    /**
     * Damage value per armour slot; an empty slot reads 0.
     */
    private static List<Integer> wear(LivingEntity e) {
        return ARMOR.stream().map(slot -> e.getItemBySlot(slot).getDamageValue()).toList();
    }

    @Test
    void uraniumAuraDosesWithinThreeBlocksEveryTwentyTicksAndShieldingPurgesIt() {
        // Added before the wearer so a dose given to it would still be there after the tick.
        ServerPlayer shielded = w.player(0, 64, -2);
        TestWorld.wear(shielded, "shielding_alloy");
        shielded.addEffect(effect(rad, 400));
        // Exactly 3 blocks away, so the aura's range includes its boundary; the cow at 3.2 is just
        // outside it.
        Mob edge = w.spawn(EntityTypes.ZOMBIE, 3, 64, 0);
        Mob outside = w.spawn(EntityTypes.COW, 0, 64, 3.2);
        ServerPlayer wearer = w.player(0, 64, 0);
        TestWorld.wear(wearer, "uranium");
        w.tick(1);
        // The shielding set removes its 400-tick dose on the very first tick.
        assertFalse(shielded.hasEffect(rad));
        // Ticks 2 to 19: still no dose on the edge zombie; it arrives on tick 20.
        w.tick(18);
        assertFalse(edge.hasEffect(rad));
        w.tick(1);
        // Exactly 200: the zombie was added before the wearer, so it has already ticked when the
        // dose lands and is not counted down yet.
        assertEquals(200, edge.getEffect(rad).getDuration());
        // The cow lies past the range, the shielding set keeps its wearer clean inside it, and the
        // wearer does not dose itself.
        assertFalse(outside.hasEffect(rad) || shielded.hasEffect(rad) || wearer.hasEffect(rad));
    }

    @Test
    void palladiumTrimsTenTicksPerPieceOffOneNonRadiationHarmfulEffectEveryHundredTicks() {
        ServerPlayer p = w.player(0, 64, 0);
        ServerPlayer q = w.player(20, 64, 0);
        for (ServerPlayer s : List.of(p, q)) {
            wearThree(s, "palladium");
            // Always picks the first candidate: a wrongly admitted effect listed first would be the one cut.
            s.random = new RandomSource() {
                public float nextFloat() { return 0.0F; }
                public int nextInt(int bound) { return 0; }
            };
        }
        p.addEffect(effect(MobEffects.ABSORPTION, 1000));
        p.addEffect(effect(rad, 1000));
        p.addEffect(effect(MobEffects.WEAKNESS, 1000));
        q.addEffect(effect(MobEffects.WEAKNESS, 125));
        w.tick(99);
        // 1000 less 99 ticks of normal countdown: no trim yet.
        assertEquals(901, p.getEffect(MobEffects.WEAKNESS).getDuration());
        w.tick(1);
        // Tick 100: 900 after the countdown, less 30 for three pieces at 10 each.
        assertEquals(870, p.getEffect(MobEffects.WEAKNESS).getDuration());
        // Radiation and absorption only lost the normal 100 ticks, so neither was a candidate.
        assertEquals(900, p.getEffect(rad).getDuration());
        assertEquals(900, p.getEffect(MobEffects.ABSORPTION).getDuration());
        // q's 125 ticks were down to 25 by tick 100, less than the 30 cut, so the effect is
        // removed.
        assertFalse(q.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void attributeModifiersFollowDepthEnchantmentsOverclockAndBlocking() {
        // At y -1, below 0, where cupronickel toughness applies; it moves to y 0 later.
        ServerPlayer deep = w.player(0, -1, 0);
        wearThree(deep, "cupronickel");
        ServerPlayer zirconia = w.player(20, 64, 0);
        TestWorld.wear(zirconia, "cubic_zirconia");
        zirconia.getItemBySlot(EquipmentSlot.FEET).set(DataComponents.ENCHANTMENTS,
                new ItemEnchantments(Map.of(Holder.direct(new Enchantment("a")), 1)));
        ServerPlayer fast = w.player(40, 64, 0);
        ItemStack tool = TestWorld.stack("energized_alloy_pickaxe");
        // Overclocked in the main hand, the pickaxe lifts attack speed to 4.6: 0.6 over the
        // player's base 4.0, which is what remains once it moves to the offhand.
        MoreToolsStackData.toggleEnergizedAlloyOverclock(tool);
        fast.setItemSlot(EquipmentSlot.MAINHAND, tool);
        ServerPlayer guard = w.player(60, 64, 0);
        TestWorld.wear(guard, "sapphire");
        guard.setBlocking(true);
        ItemStack shield = TestWorld.stack("tin_sword");
        shield.set(DataComponents.BLOCKS_ATTACKS, true);
        guard.setItemSlot(EquipmentSlot.OFFHAND, shield);
        guard.getCooldowns().addCooldown(shield, 100);
        w.tick(1);
        assertEquals(1.5, deep.getAttribute(Attributes.ARMOR_TOUGHNESS).getValue(), 1e-4);
        assertEquals(3.0, zirconia.getAttribute(Attributes.ARMOR_TOUGHNESS).getValue(), 1e-4);
        assertEquals(4.6, fast.getAttribute(Attributes.ATTACK_SPEED).getValue(), 1e-4);
        // Knockback resistance 0.5 holds only while blocking; it drops to 0 once blocking stops.
        assertEquals(0.5, guard.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-4);
        // Each condition is now removed: y 0 is not below 0, the tool leaves the main hand and
        // blocking stops.
        deep.setPos(0, 0, 0);
        fast.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        fast.setItemSlot(EquipmentSlot.OFFHAND, tool);
        guard.setBlocking(false);
        // 49 more ticks, 50 in all, so attributes refresh and the shortened cooldown is one tick
        // from its end.
        w.tick(49);
        assertEquals(0.0, deep.getAttribute(Attributes.ARMOR_TOUGHNESS).getValue(), 1e-4);
        assertEquals(4.0, fast.getAttribute(Attributes.ATTACK_SPEED).getValue(), 1e-4);
        assertEquals(0.0, guard.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-4);
        // Cut to 50 ticks at tick 1 and not renewed, so it ends at tick 51.
        assertTrue(guard.getCooldowns().isOnCooldown(shield));
        w.tick(1);
        assertFalse(guard.getCooldowns().isOnCooldown(shield));
    }

    @Test
    void invarClearsFreezingAndStripsTwentyMoreFireTicksEveryTwentyBurningTicks() {
        ServerPlayer p = w.player(0, 64, 0);
        TestWorld.wear(p, "invar");
        // Frozen ticks are cleared; fire ticks are only cut on the 20th burning tick.
        p.setTicksFrozen(100);
        p.setRemainingFireTicks(100);
        w.tick(19);
        assertEquals(0, p.getTicksFrozen());
        assertEquals(100, p.getRemainingFireTicks());
        w.tick(1);
        // 100 less the 20 stripped on tick 20.
        assertEquals(80, p.getRemainingFireTicks());
    }

    @Test
    void electrumStormStrikesHostilesInItsCylinderWhenRainingThenRestsAHundredTicks() {
        ServerPlayer p = w.player(0, 64, 0);
        TestWorld.wear(p, "electrum");
        // Horizontal distance sqrt(36 + 64) = 10, on the cylinder's edge.
        Mob rim = w.spawn(EntityTypes.ZOMBIE, 6, 64, 8);
        // Three blocks above the wearer, inside; high, 3.5 above, is outside.
        Mob above = w.spawn(EntityTypes.ZOMBIE, 0, 67, 0);
        Mob high = w.spawn(EntityTypes.ZOMBIE, 0, 67.5, 0);
        // Horizontal distance about 10.18, just past 10.
        Mob wide = w.spawn(EntityTypes.ZOMBIE, 7.2, 64, 7.2);
        Mob cow = w.spawn(EntityTypes.COW, 1, 64, 0);
        w.tick(1);
        // Dry weather: no strike.
        assertEquals(20.0F, rim.getHealth(), 1e-4);
        w.level.raining = true;
        w.tick(1);
        // In rain each struck zombie loses 8, 20 to 12.
        assertEquals(12.0F, rim.getHealth(), 1e-4);
        assertEquals(12.0F, above.getHealth(), 1e-4);
        // High, wide and the cow keep 20 each.
        assertEquals(60.0F, high.getHealth() + wide.getHealth() + cow.getHealth(), 1e-4);
        // Exactly one visual-only bolt shows in the box around the wearer's column.
        List<LightningBolt> bolts = w.level.getEntitiesOfClass(LightningBolt.class, new AABB(-1, 63, -1, 1, 66, 1), b -> true);
        assertEquals(1, bolts.size());
        assertTrue(bolts.get(0).isVisualOnly());
        // Resting: no strike for 99 more ticks; the 100th strikes again, 12 to 4.
        w.tick(99);
        assertEquals(12.0F, rim.getHealth(), 1e-4);
        w.tick(1);
        assertEquals(4.0F, rim.getHealth(), 1e-4);
    }

    @Test
    void energizedCopperSetTurnsCreepersWithinFourBlocksBack() {
        ServerPlayer p = w.player(0, 64, 0);
        TestWorld.wear(p, "energized_copper");
        // Exactly 4 blocks away, inside the range; far sits at 4.2.
        Creeper near = w.spawn(EntityTypes.CREEPER, 4, 64, 0);
        Creeper far = w.spawn(EntityTypes.CREEPER, 0, 64, 4.2);
        // Both are set fusing; only the creeper in range is reversed to -1.
        near.setSwellDir(1);
        far.setSwellDir(1);
        w.tick(1);
        assertEquals(-1, near.getSwellDir());
        assertEquals(1, far.getSwellDir());
    }

    @Test
    void netheriteAlloySetDrinksALavaSourceForEightyDurabilityMostDamagedFirst() {
        // Centred in the block so the feet resolve to block (0, 64, 0).
        ServerPlayer p = w.player(0.5, 64, 0.5);
        TestWorld.wear(p, "netherite_alloy");
        BlockPos feet = p.blockPosition();
        p.getItemBySlot(EquipmentSlot.HEAD).setDamageValue(50);
        p.getItemBySlot(EquipmentSlot.CHEST).setDamageValue(40);
        p.getItemBySlot(EquipmentSlot.LEGS).setDamageValue(10);
        w.level.setBlockAndUpdate(feet, Blocks.LAVA.defaultBlockState());
        w.tick(1);
        // The 80 points go to the most damaged piece first: helmet 50 to 0 uses 50, the other 30
        // take the chestplate from 40 to 10, and the leggings keep their 10.
        assertEquals(List.of(0, 10, 10, 0), wear(p));
        // The lava source is consumed.
        assertTrue(w.level.getBlockState(feet).isAir());
        w.level.setBlockAndUpdate(feet, Blocks.LAVA.defaultBlockState());
        w.tick(99);
        // Fresh lava is left alone for 99 ticks after the drink.
        assertEquals(List.of(0, 10, 10, 0), wear(p));
        w.tick(1);
        // Tick 100 drinks again: chest and legs each regain 10, only 20 of the 80 needed.
        assertEquals(List.of(0, 0, 0, 0), wear(p));
        assertTrue(w.level.getBlockState(feet).isAir());
    }

    @Test
    void glowstoneLightsMonstersWithinEightAndTopazRevealsInvisiblesInSightEveryTenTicks() {
        // Mobs tick before the players, so a glow given this tick keeps its full length.
        Mob monster = w.spawn(EntityTypes.ZOMBIE, 8, 64, 0);
        // 8.2 blocks, just past the glowstone range that reaches the monster at exactly 8.
        Mob beyond = w.spawn(EntityTypes.ZOMBIE, 0, 64, 8.2);
        // Not a monster, so never lit.
        Mob cow = w.spawn(EntityTypes.COW, 2, 64, 0);
        // Invisible, 10 blocks from the seer in open view.
        Mob hidden = w.spawn(EntityTypes.ZOMBIE, 110, 64, 0);
        // Invisible, with the stone block at z -5 between it and the seer's head.
        Mob walled = w.spawn(EntityTypes.ZOMBIE, 100, 64, -10);
        // Visible, so topaz has nothing to reveal.
        Mob seen = w.spawn(EntityTypes.ZOMBIE, 100, 64, 5);
        hidden.setInvisible(true);
        walled.setInvisible(true);
        w.level.setBlockAndUpdate(new BlockPos(100, 65, -5), Blocks.STONE.defaultBlockState());
        TestWorld.wear(w.player(0, 64, 0), "refined_glowstone");
        ServerPlayer seer = w.player(100, 64, 0);
        TestWorld.wear(seer, "topaz");
        seer.addEffect(effect(MobEffects.BLINDNESS, 200));
        seer.addEffect(effect(MobEffects.DARKNESS, 200));
        w.tick(9);
        // Topaz clears blindness and darkness within the first 9 ticks.
        assertFalse(seer.hasEffect(MobEffects.BLINDNESS) || seer.hasEffect(MobEffects.DARKNESS));
        assertFalse(monster.hasEffect(MobEffects.GLOWING) || hidden.hasEffect(MobEffects.GLOWING));
        w.tick(1);
        // 30 ticks from the glowstone set, 12 from topaz.
        assertEquals(30, monster.getEffect(MobEffects.GLOWING).getDuration());
        assertEquals(12, hidden.getEffect(MobEffects.GLOWING).getDuration());
        for (Mob none : List.of(beyond, cow, walled, seen)) {
            assertFalse(none.hasEffect(MobEffects.GLOWING));
        }
    }

    @Test
    void aquamarineAirlockRefillsHalfTheAirForFiveDurabilityPerPieceOncePerSixHundredTicks() {
        ServerPlayer p = w.player(0, 64, 0);
        TestWorld.wear(p, "aquamarine");
        // Air 1 is not empty; the airlock fires only at 0.
        p.setAirSupply(1);
        w.tick(1);
        assertEquals(1, p.getAirSupply());
        p.setAirSupply(0);
        w.tick(1);
        // Refilled to 150, half the 300 maximum, and each of the four pieces takes 5 durability.
        assertEquals(150, p.getAirSupply());
        assertEquals(List.of(5, 5, 5, 5), wear(p));
        p.setAirSupply(0);
        // The 600-tick rest: air stays 0 for 599 ticks.
        w.tick(599);
        assertEquals(0, p.getAirSupply());
        w.tick(1);
        assertEquals(150, p.getAirSupply());
        // The second refill brings wear to 10 per piece.
        assertEquals(List.of(10, 10, 10, 10), wear(p));
    }

    private static double land(Player p, double distance) {
        // Posts a fall to the bus and returns the distance after listeners; 0 means the trait took
        // the whole fall.
        return NeoForge.EVENT_BUS.post(new LivingFallEvent(p, distance)).getDistance();
    }

    @Test
    void starshardSneakLandingTurnsTheFallIntoAShockwaveThenRestsFor160Ticks() {
        ServerPlayer p = w.player(0, 64, 0);
        TestWorld.wear(p, "starshard");
        Mob near = w.spawn(EntityTypes.ZOMBIE, 3, 64, 0);
        Mob edge = w.spawn(EntityTypes.ZOMBIE, 0, 64, -5);
        Mob out = w.spawn(EntityTypes.ZOMBIE, 0, 64, 5.2);
        Mob cow = w.spawn(EntityTypes.COW, -1, 64, 0);
        // Not sneaking: the fall passes through unchanged.
        assertEquals(8.0, land(p, 8.0), 1e-4);
        p.setShiftKeyDown(true);
        // Sneaking, but 4.9 blocks is too short: unchanged and nobody hurt.
        assertEquals(4.9, land(p, 4.9), 1e-4);
        assertEquals(20.0F, near.getHealth(), 1e-4);
        // 8 blocks while sneaking becomes 0 and a shockwave.
        assertEquals(0.0, land(p, 8.0), 1e-4);
        // Near at 3 blocks and edge at exactly 5 each lose 9.6; out at 5.2 and the cow keep 20.
        assertEquals(10.4F, near.getHealth(), 1e-4);
        assertEquals(10.4F, edge.getHealth(), 1e-4);
        assertEquals(40.0F, out.getHealth() + cow.getHealth(), 1e-4);
        // Pushed away from the wearer by 1.1 along +x and 0.35 up.
        assertEquals(1.1, near.getDeltaMovement().x, 1e-4);
        assertEquals(0.35, near.getDeltaMovement().y, 1e-4);
        // Same tick: the 160-tick rest already applies.
        assertEquals(8.0, land(p, 8.0), 1e-4);
        // 159 ticks in, still resting; tick 160 ends it.
        w.tick(159);
        assertEquals(8.0, land(p, 8.0), 1e-4);
        w.tick(1);
        Mob fresh = w.spawn(EntityTypes.ZOMBIE, 0, 64, 4);
        // A 20-block fall deals 12 to the zombie 4 blocks off, 20 down to 8.
        assertEquals(0.0, land(p, 20.0), 1e-4);
        assertEquals(8.0F, fresh.getHealth(), 1e-4);
    }

    private static double visibility(Player p, Mob looking) {
        // Starts the modifier at 1.0 and returns it after listeners; lower is harder to see.
        return NeoForge.EVENT_BUS.post(new LivingEvent.LivingVisibilityEvent(p, looking, 1.0)).getVisibilityModifier();
    }

    @Test
    void tenumbrumHidesThePlayerFromMonstersOnlyInTheDarkAndOffCooldown() {
        ServerPlayer p = w.player(0, 64, 0);
        TestWorld.wear(p, "tenumbrum");
        Mob zombie = w.spawn(EntityTypes.ZOMBIE, 3, 64, 0);
        w.level.lightLevel = 7;
        // Light 7 against a monster: 0.4.
        assertEquals(0.4, visibility(p, zombie), 1e-4);
        // A cow is not a monster, so no change.
        assertEquals(1.0, visibility(p, w.spawn(EntityTypes.COW, 3, 64, 0)), 1e-4);
        w.level.lightLevel = 8;
        // Light 8 is too bright.
        assertEquals(1.0, visibility(p, zombie), 1e-4);
        w.level.lightLevel = 7;
        // A cooldown on the chestplate turns the trait off even in the dark.
        p.getCooldowns().addCooldown(p.getItemBySlot(EquipmentSlot.CHEST), 100);
        assertEquals(1.0, visibility(p, zombie), 1e-4);
    }
}
