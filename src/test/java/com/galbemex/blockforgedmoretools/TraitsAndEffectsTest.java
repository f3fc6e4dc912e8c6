/*
 * Checks the mod's trait registrations for each catalog material and the tick behaviour of its
 * radiation poisoning, hemorrhage and sundered effects. A listener added once per class collects
 * every LivingDamageEvent.Post into the static HITS list; step clears that list, moves an entity,
 * ticks the world once and sums one damage type dealt to that entity. Each test has its own
 * TestWorld, but HITS and the listener are shared across tests, so step must clear before it
 * counts.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import com.galbemex.blockforged.api.trait.BlockforgedTrait;
import com.galbemex.blockforged.api.trait.BlockforgedTraitRegistry;
import com.galbemex.blockforged.api.trait.TraitTooltipLine;
import com.galbemex.blockforgedmoretools.effect.HemorrhageEffect;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.material.MaterialDefinition;
import com.galbemex.blockforgedmoretools.registry.ModMobEffects;
import com.galbemex.blockforgedmoretools.trait.MoreToolsTraits;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TraitsAndEffectsTest {
    private static final List<LivingDamageEvent.Post> HITS = new ArrayList<>();
    private final TestWorld world = new TestWorld();

    @BeforeAll
    static void listen() {
        NeoForge.EVENT_BUS.addListener(LivingDamageEvent.Post.class, HITS::add);
    }

    /** Moves the entity along x, ticks the host once and returns the damage of that type it was dealt. */
    private float step(LivingEntity entity, double dx, ResourceKey<DamageType> type) {
        // Cleared first so only damage from this one tick is summed.
        HITS.clear();
        entity.setPos(entity.getX() + dx, entity.getY(), entity.getZ());
        world.tick(1);
        // Sums the original damage, the amount requested before reductions, for this entity and
        // type only.
        return (float) HITS.stream().filter(hit -> hit.getEntity() == entity && hit.getSource().is(type))
            .mapToDouble(LivingDamageEvent.Post::getOriginalDamage).sum();
    }

    @Test
    void everyMaterialHasItsTraits() {
        // orElseThrow fails the test for any material missing a tool or armour trait.
        for (MaterialDefinition material : MaterialCatalog.all()) {
            for (BlockforgedTrait trait : List.of(BlockforgedTraitRegistry.getToolTrait(material.id()).orElseThrow(),
                    BlockforgedTraitRegistry.getArmorTrait(material.id()).orElseThrow())) {
                // white is the colour of an id missing from the colour switch
                assertNotEquals(0xffffff, trait.lines().get(0).color(), trait.id());
            }
        }
        BlockforgedTrait silver = BlockforgedTraitRegistry.getToolTrait("silver").orElseThrow();
        // The silver tool trait is compared whole: its id and its single tooltip line with key and
        // colour.
        assertEquals(new BlockforgedTrait("blockforgedmoretools:silvered_edge",
            List.of(new TraitTooltipLine("tooltip.blockforgedmoretools.trait.silver_tool", 0xe1e5e9))), silver);
        for (String shared : List.of("tin", "nickel")) {
            // Tin and nickel use one trait object for both tools and armour.
            assertSame(BlockforgedTraitRegistry.getToolTrait(shared).orElseThrow(), BlockforgedTraitRegistry.getArmorTrait(shared).orElseThrow());
        }
        assertEquals("blockforgedmoretools:runic_saturation",
            BlockforgedTraitRegistry.getToolTrait("crystallized_lapis_lazuli").orElseThrow().id());

        BlockforgedTrait other = BlockforgedTrait.of("othermod:other", new TraitTooltipLine[0]);
        BlockforgedTraitRegistry.registerToolTrait("silver", other);
        // Runs the mod's registration again after another trait took silver; the check below shows
        // the existing entry is kept.
        MoreToolsTraits.register();
        assertSame(other, BlockforgedTraitRegistry.getToolTrait("silver").orElseThrow());
    }

    @Test
    void radiationPoisoningHitsOnItsIntervalAndSparesLowHealth() {
        // Hit interval per amplifier 0 to 5; amplifiers 4 and 5 both hit every tick.
        int[] intervals = {25, 12, 6, 3, 1, 1};
        for (int amplifier = 0; amplifier < intervals.length; amplifier++) {
            Mob zombie = world.spawn(EntityTypes.ZOMBIE, amplifier * 10, 0, 0);
            int interval = intervals[amplifier];
            // Lasts two intervals, so exactly two hits are expected, on tick 0 and tick interval.
            zombie.addEffect(new MobEffectInstance(ModMobEffects.RADIATION_POISONING, 2 * interval, amplifier, false, true, true));
            for (int tick = 0; tick < 2 * interval; tick++) {
                // Damage is 1 + 0.5 per amplifier: amplifier 2 hits for 2.0 on ticks 0 and 6.
                float expected = tick % interval == 0 ? 1.0F + 0.5F * amplifier : 0.0F;
                assertEquals(expected, step(zombie, 0, NeoForgeMod.POISON_DAMAGE), 1e-4, "amplifier " + amplifier + ", tick " + tick);
            }
        }
        Mob weak = world.spawn(EntityTypes.ZOMBIE, 100, 0, 0);
        weak.setHealth(1.0F);
        // Amplifier 5 hits every tick, yet health already at 1.0 does not drop.
        weak.addEffect(new MobEffectInstance(ModMobEffects.RADIATION_POISONING, 5, 5, false, true, true));
        world.tick(5);
        assertEquals(1.0F, weak.getHealth(), 1e-4);
        Mob frail = world.spawn(EntityTypes.ZOMBIE, 110, 0, 0);
        // An amplifier-3 hit of 2.5 against 1.5 health leaves exactly 1.0.
        frail.setHealth(1.5F);
        frail.addEffect(new MobEffectInstance(ModMobEffects.RADIATION_POISONING, 3, 3, false, true, true));
        world.tick(3);
        assertEquals(1.0F, frail.getHealth(), 1e-4);
    }

    @Test
    void hemorrhageBleedsPerTwoBlocksMoved() {
        ServerPlayer player = world.player(0, 0, 0);
        player.setItemSlot(EquipmentSlot.MAINHAND, TestWorld.stack("bloodstone_sword"));
        Mob zombie = world.spawn(EntityTypes.ZOMBIE, 1, 0, 0);
        // The bloodstone hit opens the bleed window with the zombie at x 1.
        world.hit(player, zombie, 1.0F);
        // amplifier 2 deals 2 per hit and outlasts the 160-tick window the bloodstone hit opened
        zombie.addEffect(new MobEffectInstance(ModMobEffects.HEMORRHAGE, 400, 2, false, true, true));

        // a 5-block jump is a teleport; a 4-block move counts, and one hit per tick carries the rest over
        double[] moves = {0, 1.5, 1, 5, 1.5, 4, 0, 2};
        // 1.5 then 1 add to 2.5 and pay one hit on the third step; the 4-block move pays one hit
        // and carries the other 2 into the 0 move after it.
        float[] damage = {0, 0, 2, 0, 2, 2, 2, 0};
        for (int i = 0; i < moves.length; i++) {
            assertEquals(damage[i], step(zombie, moves[i], DamageTypes.GENERIC), 1e-4, "move " + i);
        }

        // 168 ticks in, the 400-tick amplifier-2 effect still runs, so moves keep bleeding past
        // the 160-tick window.
        world.tick(160);
        assertEquals(2.0F, step(zombie, 2, DamageTypes.GENERIC), 1e-4);
        assertEquals(0.0F, step(zombie, 1.5, DamageTypes.GENERIC), 1e-4);
        // Drops the zombie's stored distance.
        HemorrhageEffect.clear(zombie);
        // forgotten: the 1.5 blocks already moved no longer add up to 2
        assertEquals(0.0F, step(zombie, 1.5, DamageTypes.GENERIC), 1e-4);
    }

    @Test
    void sunderedOnlyCarriesCategoryAndColour() {
        Mob zombie = world.spawn(EntityTypes.ZOMBIE, 0, 0, 0);
        zombie.addEffect(new MobEffectInstance(ModMobEffects.SUNDERED, 3, 0, false, true, true));
        world.tick(3);
        // Three ticks under sundered leave health full.
        assertEquals(zombie.getMaxHealth(), zombie.getHealth(), 1e-4);
        assertFalse(zombie.hasEffect(ModMobEffects.SUNDERED));
        assertEquals(MobEffectCategory.HARMFUL, ModMobEffects.SUNDERED.get().getCategory());
        assertEquals(0x7A838A, ModMobEffects.SUNDERED.get().getColor());
    }
}
