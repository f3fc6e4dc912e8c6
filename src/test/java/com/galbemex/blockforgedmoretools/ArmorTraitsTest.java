/*
 * Checks armor and weapon traits by equipping a player in a TestWorld and measuring what a hit
 * does to it or to others. Helpers build the damage sources: melee from an attacker, a typed hit
 * with no entity, or an arrow fired toward the origin from x = 5. hurt puts the target back at
 * full health before each hit, so every measurement stands alone. roll fixes the random source so
 * a chance-based trait can be tested on either side of its threshold. Cooldowns are read from the
 * item in a slot, and w.tick moves time on between hits.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ArmorTraitsTest {
    /**
     * Tolerance for the float comparisons of health and velocity.
     */
    private static final float D = 1e-4F;
    /**
     * JUnit's default lifecycle makes a new instance for each test method, so each test starts
     * with a fresh world and its own time, weather and cooldowns.
     */
    private final TestWorld w = new TestWorld();

    /**
     * Returns a player at the origin equipped through TestWorld.wear with the named material's
     * armor.
     */
    private ServerPlayer wearing(String material) {
        ServerPlayer player = w.player(0, 0, 0);
        TestWorld.wear(player, material);
        return player;
    }

    /**
     * Mobs spawn on the x axis, so x is also their distance from a player at the origin.
     */
    private Mob mob(EntityType<Mob> type, double x) {
        return w.spawn(type, x, 0, 0);
    }

    private DamageSource by(LivingEntity attacker) {
        // Player attackers get PLAYER_ATTACK and all others get MOB_ATTACK; the attacker is both
        // the direct and the causing entity.
        return w.source(attacker instanceof Player ? DamageTypes.PLAYER_ATTACK : DamageTypes.MOB_ATTACK, attacker, attacker);
    }

    private DamageSource of(ResourceKey<DamageType> type) {
        // Has no direct or causing entity, as used below for explosion, magic and fall damage.
        return w.source(type, null, null);
    }

    private DamageSource arrow(LivingEntity owner) {
        // The arrow starts 5 blocks out, moving at -1 along x toward a target at the origin; the
        // deflection test reads this velocity back after the hit.
        Projectile arrow = w.spawn(EntityTypes.ARROW, 5, 0, 0);
        arrow.setOwner(owner);
        arrow.setDeltaMovement(new Vec3(-1, 0, 0));
        // The arrow is the direct entity and the owner is the causing entity.
        return w.source(DamageTypes.ARROW, arrow, owner);
    }

    /** Health lost by the target, hit at full health. */
    private float hurt(LivingEntity target, DamageSource source, float amount) {
        // Resetting first keeps earlier hits from shrinking the result; a hit that is cancelled or
        // fully blocked gives 0.
        target.setHealth(target.getMaxHealth());
        target.hurtServer(w.level, source, amount);
        return target.getMaxHealth() - target.getHealth();
    }

    /**
     * nextFloat always returns value and nextInt always returns 0, so a chance check gives a fixed
     * result: in the deflection test 0.24 passes and 0.25 fails.
     */
    private static RandomSource roll(float value) {
        return new RandomSource() {
            public float nextFloat() {
                return value;
            }

            public int nextInt(int bound) {
                return 0;
            }
        };
    }

    private static boolean onCooldown(Player player, EquipmentSlot slot) {
        // Asks about the item now in the slot; the tests check the chest piece after a trait
        // fires.
        return player.getCooldowns().isOnCooldown(player.getItemBySlot(slot));
    }

    @Test
    void perPieceReductions() {
        // Two silver pieces take 10% off a zombie's hit but nothing off a cow's.
        ServerPlayer silver = w.player(0, 0, 0);
        silver.setItemSlot(EquipmentSlot.HEAD, TestWorld.stack("silver_helmet"));
        silver.setItemSlot(EquipmentSlot.CHEST, TestWorld.stack("silver_chestplate"));
        assertEquals(9.0F, hurt(silver, by(mob(EntityTypes.ZOMBIE, 1)), 10), D);
        assertEquals(10.0F, hurt(silver, by(mob(EntityTypes.COW, 1)), 10), D);

        ServerPlayer tempered = wearing("tempered_iron");
        // With the boots removed, three tempered pieces cut the arrow by 22.5%; the full set in
        // the deflection test cuts it by 30%, which is 7.5% a piece. Explosions are not reduced.
        tempered.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        assertEquals(7.75F, hurt(tempered, arrow(mob(EntityTypes.SKELETON, 5)), 10), D);
        assertEquals(10.0F, hurt(tempered, of(DamageTypes.EXPLOSION), 10), D);

        // The full advanced alloy set cuts arrows and magic by 10%, explosions by 15% and falls by
        // 25%, and leaves a cow's melee hit alone.
        ServerPlayer advanced = wearing("advanced_alloy");
        assertEquals(9.0F, hurt(advanced, arrow(mob(EntityTypes.SKELETON, 5)), 10), D);
        assertEquals(8.5F, hurt(advanced, of(DamageTypes.EXPLOSION), 10), D);
        assertEquals(9.0F, hurt(advanced, of(DamageTypes.MAGIC), 10), D);
        assertEquals(7.5F, hurt(advanced, of(DamageTypes.FALL), 10), D);
        assertEquals(10.0F, hurt(advanced, by(mob(EntityTypes.COW, 1)), 10), D);
        ItemStack boots = advanced.getItemBySlot(EquipmentSlot.FEET);
        // Once the boots are worn down to their max damage, the fall reduction is gone.
        boots.setDamageValue(boots.getMaxDamage());
        assertEquals(10.0F, hurt(advanced, of(DamageTypes.FALL), 10), D);
    }

    @Test
    void fullSetReductionsNeedTheirCondition() {
        // Refined glowstone cuts 15% only when the attacker glows and only while every piece is
        // worn: a plain zombie, or the set without its helmet, lands the full 10.
        ServerPlayer glowstone = wearing("refined_glowstone");
        Mob glowing = mob(EntityTypes.ZOMBIE, 1);
        // Glowing lasts 100 ticks at amplifier 0; it is not ambient and shows no particles or
        // icon.
        glowing.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, false));
        assertEquals(8.5F, hurt(glowstone, by(glowing), 10), D);
        assertEquals(10.0F, hurt(glowstone, by(mob(EntityTypes.ZOMBIE, 1)), 10), D);
        glowstone.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        assertEquals(10.0F, hurt(glowstone, by(glowing), 10), D);

        // Refined obsidian cuts explosions by 30% and leaves magic whole.
        ServerPlayer obsidian = wearing("refined_obsidian");
        assertEquals(7.0F, hurt(obsidian, of(DamageTypes.EXPLOSION), 10), D);
        assertEquals(10.0F, hurt(obsidian, of(DamageTypes.MAGIC), 10), D);

        // The same enchantment on two pieces counts once: a, b, c make 3%.
        ServerPlayer lapis = wearing("crystallized_lapis_lazuli");
        lapis.getItemBySlot(EquipmentSlot.HEAD).set(DataComponents.ENCHANTMENTS, enchantments("a", "b"));
        lapis.getItemBySlot(EquipmentSlot.CHEST).set(DataComponents.ENCHANTMENTS, enchantments("a", "c"));
        assertEquals(9.7F, hurt(lapis, of(DamageTypes.MAGIC), 10), D);
        // At 1% each, sixteen distinct enchantments would give 16%, but the hit only drops to 8.8,
        // so the reduction stops at 12%.
        lapis.getItemBySlot(EquipmentSlot.LEGS).set(DataComponents.ENCHANTMENTS,
                enchantments("d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p"));
        assertEquals(8.8F, hurt(lapis, of(DamageTypes.MAGIC), 10), D);
    }

    private static ItemEnchantments enchantments(String... names) {
        // Each name becomes a directly held enchantment at level 1; the map merges a name repeated
        // within one call.
        Map<Holder<Enchantment>, Integer> levels = new HashMap<>();
        for (String name : names) {
            levels.put(Holder.direct(new Enchantment(name)), 1);
        }
        return new ItemEnchantments(levels);
    }

    @Test
    void crystallizedAlloyGuardAlternatesWithinItsWindow() {
        ServerPlayer player = wearing("crystallized_alloy");
        Mob zombie = mob(EntityTypes.ZOMBIE, 1);
        // The first hit is taken whole.
        assertEquals(5.0F, hurt(player, by(zombie), 5), D);
        w.tick(80);
        // 80 ticks later the guard takes 2 off the 5-point hit, and the hit straight after is
        // whole again, so guarded and whole hits take turns.
        assertEquals(3.0F, hurt(player, by(zombie), 5), D);
        assertEquals(5.0F, hurt(player, by(zombie), 5), D);
        // After a gap of 81 ticks the pattern starts over, with a whole hit followed by a guarded
        // one.
        w.tick(81);
        assertEquals(5.0F, hurt(player, by(zombie), 5), D);
        assertEquals(3.0F, hurt(player, by(zombie), 5), D);
    }

    @Test
    void steelBurstCutsBigHitsThenCoolsDown() {
        ServerPlayer player = wearing("steel");
        Mob zombie = mob(EntityTypes.ZOMBIE, 1);
        // A 4.9 hit lands whole and leaves the chestplate free, so the burst needs a hit of at
        // least 5.
        assertEquals(4.9F, hurt(player, by(zombie), 4.9F), D);
        assertFalse(onCooldown(player, EquipmentSlot.CHEST));
        // A hit of 5 is cut by 35% to 3.25 and puts the chestplate on cooldown.
        assertEquals(3.25F, hurt(player, by(zombie), 5), D);
        assertTrue(onCooldown(player, EquipmentSlot.CHEST));
        // At 199 ticks the burst is still cooling down, so a 10 lands whole; one more tick frees
        // it, and the next 10 is cut to 6.5.
        w.tick(199);
        assertEquals(10.0F, hurt(player, by(zombie), 10), D);
        w.tick(1);
        assertFalse(onCooldown(player, EquipmentSlot.CHEST));
        assertEquals(6.5F, hurt(player, by(zombie), 10), D);
    }

    @Test
    void redstoneFailsafeOnlyWhenCrossingEightThenCoolsDown() {
        ServerPlayer player = wearing("redstone_alloy");
        DamageSource source = by(mob(EntityTypes.ZOMBIE, 1));
        // Neither a hit taken at 8 health nor a 6 hit from 14 fires the failsafe; the 6.5 hit from
        // 14 below does.
        player.setHealth(8);
        player.hurtServer(w.level, source, 2);
        player.setHealth(14);
        player.hurtServer(w.level, source, 6);
        assertFalse(player.hasEffect(MobEffects.ABSORPTION));

        player.setHealth(14);
        player.hurtServer(w.level, source, 6.5F);
        // Firing gives absorption at amplifier 1 plus resistance, and puts the chestplate on
        // cooldown.
        assertEquals(1, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.RESISTANCE));
        assertTrue(onCooldown(player, EquipmentSlot.CHEST));

        // At 599 ticks the failsafe still doesn't fire; at 600 it fires again.
        w.tick(599);
        player.setHealth(14);
        player.hurtServer(w.level, source, 7);
        assertFalse(player.hasEffect(MobEffects.ABSORPTION));
        w.tick(1);
        player.setHealth(14);
        player.hurtServer(w.level, source, 7);
        assertTrue(player.hasEffect(MobEffects.ABSORPTION));
    }

    @Test
    void temperedDeflectionReversesProjectile() {
        ServerPlayer holder = w.player(0, 0, 0);
        ItemStack sword = TestWorld.stack("tempered_iron_sword");
        holder.setItemSlot(EquipmentSlot.MAINHAND, sword);
        // A tempered iron sword in the main hand deflects an arrow on a roll of 0.24 but not on
        // 0.25.
        holder.random = roll(0.24F);
        DamageSource shot = arrow(mob(EntityTypes.SKELETON, 5));
        Projectile projectile = (Projectile) shot.getDirectEntity();
        // A deflected arrow does no damage, flies back along +x at 1.25 times its speed, becomes
        // the holder's, and costs the sword one point of durability.
        assertEquals(0.0F, hurt(holder, shot, 10), D);
        assertEquals(1.25, projectile.getDeltaMovement().x, D);
        assertSame(holder, projectile.getOwner());
        assertEquals(1, sword.getDamageValue());
        holder.random = roll(0.25F);
        assertEquals(10.0F, hurt(holder, arrow(mob(EntityTypes.SKELETON, 5)), 10), D);

        ServerPlayer set = wearing("tempered_iron");
        // The full tempered set deflects on 0.19 but not on 0.2; an arrow that gets through is
        // still cut by 30%.
        set.random = roll(0.19F);
        assertEquals(0.0F, hurt(set, arrow(mob(EntityTypes.SKELETON, 5)), 10), D);
        set.random = roll(0.2F);
        assertEquals(7.0F, hurt(set, arrow(mob(EntityTypes.SKELETON, 5)), 10), D);
    }

    @Test
    void energizedOverloadStunsNearbyMonstersThenCoolsDown() {
        ServerPlayer player = wearing("energized_alloy");
        Mob attacker = mob(EntityTypes.ZOMBIE, 1);
        Mob near = mob(EntityTypes.ZOMBIE, 3);
        Mob cow = mob(EntityTypes.COW, 2);
        Mob far = mob(EntityTypes.ZOMBIE, 4.5);
        hurt(player, of(DamageTypes.FALL), 2);
        // The attacker's hit lands in full and sets off the overload. The zombie 3 blocks away is
        // stunned and deals nothing, while the cow and the zombie 4.5 blocks away still hit for 4.
        assertEquals(4.0F, hurt(player, by(attacker), 4), D);
        assertEquals(0.0F, hurt(player, by(near), 4), D);
        assertEquals(4.0F, hurt(player, by(cow), 4), D);
        assertEquals(4.0F, hurt(player, by(far), 4), D);
        assertTrue(onCooldown(player, EquipmentSlot.CHEST));
        // The stun lasts 30 ticks: at 29 the near zombie still deals nothing, and at 30 it hits
        // again.
        w.tick(29);
        assertEquals(0.0F, hurt(player, by(near), 4), D);
        w.tick(1);
        assertEquals(4.0F, hurt(player, by(near), 4), D);
        // The overload cools down for 300 ticks after it fires: at 299 the attacker's hit stuns no
        // one, and at 300 it does.
        w.tick(269);
        assertEquals(4.0F, hurt(player, by(attacker), 4), D);
        assertEquals(4.0F, hurt(player, by(near), 4), D);
        w.tick(1);
        assertEquals(4.0F, hurt(player, by(attacker), 4), D);
        assertEquals(0.0F, hurt(player, by(near), 4), D);
    }

    @Test
    void rubyRiposteArmsOnMeleeTakenAndBoostsNextMelee() {
        ServerPlayer player = wearing("ruby");
        Mob zombie = mob(EntityTypes.ZOMBIE, 1);
        // An arrow taken doesn't arm the riposte, so the next melee hit stays at 4.
        hurt(player, arrow(mob(EntityTypes.SKELETON, 5)), 1);
        assertEquals(4.0F, hurt(zombie, by(player), 4), D);

        // A melee hit taken arms it. The player's own arrow doesn't use it up, the next melee hit
        // rises 50% to 6, and the one after is back to 4.
        hurt(player, by(zombie), 1);
        assertEquals(4.0F, hurt(zombie, arrow(player), 4), D);
        assertEquals(6.0F, hurt(zombie, by(player), 4), D);
        assertEquals(4.0F, hurt(zombie, by(player), 4), D);
        // Right after the riposte fires, another melee hit taken doesn't arm it again.
        hurt(player, by(zombie), 1);
        assertEquals(4.0F, hurt(zombie, by(player), 4), D);

        // The test expects the boost still to be armed 80 ticks after arming, and gone after 81.
        w.tick(160);
        hurt(player, by(zombie), 1);
        w.tick(80);
        assertEquals(6.0F, hurt(zombie, by(player), 4), D);
        w.tick(80);
        hurt(player, by(zombie), 1);
        w.tick(81);
        assertEquals(4.0F, hurt(zombie, by(player), 4), D);
    }

    @Test
    void bronzeRetortChanceScalesPerPiece() {
        ServerPlayer player = w.player(0, 0, 0);
        player.setItemSlot(EquipmentSlot.HEAD, TestWorld.stack("bronze_helmet"));
        player.setItemSlot(EquipmentSlot.LEGS, TestWorld.stack("bronze_leggings"));
        Mob weakened = mob(EntityTypes.ZOMBIE, 1);
        Mob spared = mob(EntityTypes.ZOMBIE, 1);
        Mob archer = mob(EntityTypes.SKELETON, 5);
        // With two bronze pieces, a melee attacker is weakened for 100 ticks on a roll of 0.15 but
        // not on 0.17, so the chance lies between the two; the archer's arrow doesn't trigger it,
        // even on the passing roll.
        player.random = roll(0.15F);
        hurt(player, by(weakened), 1);
        hurt(player, arrow(archer), 1);
        player.random = roll(0.17F);
        hurt(player, by(spared), 1);
        assertEquals(100, weakened.getEffect(MobEffects.WEAKNESS).getDuration());
        assertNull(archer.getEffect(MobEffects.WEAKNESS));
        assertNull(spared.getEffect(MobEffects.WEAKNESS));
    }

    @Test
    void rubidiumShellInRainHitsHostilesNearbyThenCoolsDown() {
        ServerPlayer player = wearing("rubidium");
        Mob attacker = mob(EntityTypes.ZOMBIE, 2);
        Mob near = w.spawn(EntityTypes.ZOMBIE, 0, 0, 3);
        Mob cow = mob(EntityTypes.COW, 2);
        Mob far = mob(EntityTypes.ZOMBIE, 5);
        // Without rain the shell does nothing, and the attacker keeps its 20 health.
        hurt(player, by(attacker), 1);
        assertEquals(20.0F, attacker.getHealth(), D);

        // In rain the shell deals 4 to hostiles in reach, including the zombie 3 blocks away along
        // z, but not to the cow or the zombie 5 blocks off. The attacker is pushed to 1.35 along
        // +x, the helmet takes 2 durability and the chestplate goes on cooldown.
        w.level.raining = true;
        hurt(player, by(attacker), 1);
        assertEquals(16.0F, attacker.getHealth(), D);
        assertEquals(16.0F, near.getHealth(), D);
        assertEquals(20.0F, cow.getHealth(), D);
        assertEquals(20.0F, far.getHealth(), D);
        assertEquals(1.35, attacker.getDeltaMovement().x, D);
        assertEquals(2, player.getItemBySlot(EquipmentSlot.HEAD).getDamageValue());
        assertTrue(onCooldown(player, EquipmentSlot.CHEST));
        // The cooldown is 200 ticks: at 199 the attacker is untouched, and at 200 it loses another
        // 4.
        w.tick(199);
        hurt(player, by(attacker), 1);
        assertEquals(16.0F, attacker.getHealth(), D);
        w.tick(1);
        hurt(player, by(attacker), 1);
        assertEquals(12.0F, attacker.getHealth(), D);

        // two wearers: each shell fires once, so neither sets the other's off again
        ServerPlayer a = w.player(50, 0, 0);
        ServerPlayer b = w.player(51, 0, 0);
        TestWorld.wear(a, "rubidium");
        TestWorld.wear(b, "rubidium");
        // Rain is still on. a loses 1 to the hit plus 4 to b's shell, ending at 15; b loses 4 to
        // a's shell, ending at 16.
        w.hit(b, a, 1);
        assertEquals(15.0F, a.getHealth(), D);
        assertEquals(16.0F, b.getHealth(), D);
        assertEquals(2, a.getItemBySlot(EquipmentSlot.LEGS).getDamageValue());
    }

    @Test
    void tenumbrumVeilBreaksOnDealingOrTakingDamage() {
        // Taking damage puts the chestplate on cooldown for 100 ticks; dealing damage starts it
        // again.
        ServerPlayer player = wearing("tenumbrum");
        Mob zombie = mob(EntityTypes.ZOMBIE, 1);
        hurt(player, by(zombie), 1);
        assertTrue(onCooldown(player, EquipmentSlot.CHEST));
        w.tick(99);
        assertTrue(onCooldown(player, EquipmentSlot.CHEST));
        w.tick(1);
        assertFalse(onCooldown(player, EquipmentSlot.CHEST));
        hurt(zombie, by(player), 1);
        assertTrue(onCooldown(player, EquipmentSlot.CHEST));
    }
}
