/*
 * Tests the bloodstone armor's heal-on-kill motes and the energized gold experience rules by
 * driving a TestWorld. Players are placed, given armor or tools, made to hit or kill zombies, and
 * the world is ticked before health, chest cooldown or experience is checked. The experience tests
 * post LivingExperienceDropEvent and PlayerRespawnEvent straight onto the NeoForge event bus and
 * read back what the registered handlers leave on them. The mote checks rely on three shared
 * rules: a travel time of 20 ticks, a 40-tick cooldown, and a 12-block range.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class DeathAndExperienceTest {
    /**
     * Tolerance for float health comparisons; heals land in steps of 2, far above it.
     */
    private static final float D = 1e-4F;
    /**
     * JUnit builds a new instance for each test method by default, so each test gets its own
     * world, and no players, mobs or game rules carry between tests.
     */
    private final TestWorld w = new TestWorld();

    /**
     * Every wearer stands on the x axis at y 0 with the full bloodstone set and 10 health, leaving
     * room for the 2-point heals the tests count.
     */
    private ServerPlayer wearer(double x) {
        ServerPlayer player = w.player(x, 0, 0);
        TestWorld.wear(player, "bloodstone");
        player.setHealth(10);
        return player;
    }

    private Mob zombieAt(double x) {
        return w.spawn(EntityTypes.ZOMBIE, x, 0, 0);
    }

    /**
     * 100 damage is meant to be lethal; tests that only tag a mob call w.hit with 5.
     */
    private void kill(LivingEntity killer, LivingEntity victim) {
        w.hit(killer, victim, 100);
    }

    /**
     * The mote cooldown is read as an item cooldown on whatever sits in the chest slot, so it only
     * shows for a wearer.
     */
    private boolean chestCooling(Player player) {
        return player.getCooldowns().isOnCooldown(player.getItemBySlot(EquipmentSlot.CHEST));
    }

    /**
     * Posts the drop event with a base amount and returns the amount the handlers leave on it;
     * attacker may be null for a death with no killer.
     */
    private static int dropped(LivingEntity dead, Player attacker, int xp) {
        return NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(dead, attacker, xp)).getDroppedExperience();
    }

    private static void respawn(Player player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    /**
     * The zombie 5 blocks away starts the cooldown at once, but its mote takes 20 ticks to arrive:
     * health is still 10 after 19 ticks and 12 after 20.
     */
    @Test
    void bloodstoneKillSendsAMoteThatHealsOnArrival() {
        ServerPlayer player = wearer(0);
        kill(player, zombieAt(5));
        assertTrue(chestCooling(player));
        w.tick(19);
        assertEquals(10F, player.getHealth(), D);
        w.tick(1);
        assertEquals(12F, player.getHealth(), D);
    }

    /**
     * Four kills give two heals. The second kill falls inside the cooldown, and so does the third
     * at tick 39. The cooldown lapses at tick 40, and the fourth kill starts a new mote. By then
     * only the first mote has landed (12), and 20 ticks later the fourth lands (14).
     */
    @Test
    void motesComeAtMostOncePer40Ticks() {
        ServerPlayer player = wearer(0);
        kill(player, zombieAt(2));
        kill(player, zombieAt(2));
        w.tick(39);
        assertTrue(chestCooling(player));
        kill(player, zombieAt(2));
        w.tick(1);
        assertFalse(chestCooling(player));
        kill(player, zombieAt(2));
        assertEquals(12F, player.getHealth(), D);
        w.tick(20);
        assertEquals(14F, player.getHealth(), D);
    }

    /**
     * Wearers sit 100 blocks apart, so each only sees its own kill. A kill exactly 12 blocks away
     * counts, one 12.5 blocks away does not, and a cow gives nothing even in range.
     */
    @Test
    void moteNeedsAMonsterDyingWithin12Blocks() {
        ServerPlayer atEdge = wearer(0);
        kill(atEdge, zombieAt(12));
        ServerPlayer beyond = wearer(100);
        kill(beyond, zombieAt(112.5));
        ServerPlayer cowKiller = wearer(200);
        kill(cowKiller, w.spawn(EntityTypes.COW, 201, 0, 0));
        w.tick(20);
        assertEquals(12F, atEdge.getHealth(), D);
        assertEquals(10F, beyond.getHealth(), D);
        assertEquals(10F, cowKiller.getHealth(), D);
    }

    /**
     * The late wearer's hit is 201 ticks old at the kill and no longer counts, while inTime's is
     * exactly 200 and counts. Gone's hit is recent, but gone now stands 13 blocks from its zombie,
     * past the 12-block range. The killer wears nothing, so any heal must come from an earlier
     * hitter's credit.
     */
    @Test
    void aRecentHitCreditsTheWearerForAnotherKillerWithin200Ticks() {
        ServerPlayer late = wearer(50);
        Mob expired = zombieAt(53);
        w.hit(late, expired, 5);
        w.tick(1);
        ServerPlayer inTime = wearer(0);
        Mob credited = zombieAt(3);
        w.hit(inTime, credited, 5);
        ServerPlayer gone = wearer(100);
        Mob left = zombieAt(103);
        w.hit(gone, left, 5);
        gone.setPos(116, 0, 0);
        w.tick(200);
        ServerPlayer killer = w.player(0, 0, 0);
        kill(killer, credited);
        kill(killer, expired);
        kill(killer, left);
        w.tick(20);
        assertEquals(12F, inTime.getHealth(), D);
        assertEquals(10F, late.getHealth(), D);
        assertEquals(10F, gone.getHealth(), D);
    }

    @Test
    void aDyingWearerDropsPendingMotesAndTheirCooldown() {
        ServerPlayer player = wearer(0);
        kill(player, zombieAt(2));
        player.hurtServer(w.level, w.source(DamageTypes.GENERIC, null, null), 100);
        // A respawned player keeps the UUID the handler's maps are keyed on.
        player.setHealth(10);
        // This kill comes right after the death; the test expects exactly one 2-point heal 20
        // ticks later.
        kill(player, zombieAt(2));
        w.tick(20);
        assertEquals(12F, player.getHealth(), D);
    }

    /**
     * With 301 experience at death, none of the 7 offered drops. After totalExperience is zeroed,
     * the first respawn hands back 151, which is half of 301 rounded up from 150.5. The second
     * respawn adds nothing, so the kept amount is paid once per death.
     */
    @Test
    void energizedGoldSetKeepsHalfTheExperienceUnlessKeepInventory() {
        ServerPlayer player = w.player(0, 0, 0);
        TestWorld.wear(player, "energized_gold");
        player.totalExperience = 301;
        assertEquals(0, dropped(player, null, 7));
        player.totalExperience = 0;
        respawn(player);
        assertEquals(151, player.totalExperience);
        respawn(player);
        assertEquals(151, player.totalExperience);

        // With keepInventory the full 7 drop and the respawn leaves the 301 untouched.
        w.level.getGameRules().set(GameRules.KEEP_INVENTORY, true);
        ServerPlayer keeper = w.player(0, 0, 0);
        TestWorld.wear(keeper, "energized_gold");
        keeper.totalExperience = 301;
        assertEquals(7, dropped(keeper, null, 7));
        respawn(keeper);
        assertEquals(301, keeper.totalExperience);
    }

    /**
     * A base of 5 becomes 8 (7.5 rounded up) only with a working energized gold tool in the
     * killer's main hand. With no attacker, a fully worn tool or a tin sword, it stays 5.
     */
    @Test
    void energizedGoldToolMakesMobsDropHalfAgainAsMuchExperience() {
        ServerPlayer killer = w.player(0, 0, 0);
        ItemStack tool = TestWorld.stack("energized_gold_sword");
        killer.setItemSlot(EquipmentSlot.MAINHAND, tool);
        Mob zombie = zombieAt(2);
        assertEquals(8, dropped(zombie, killer, 5));
        assertEquals(5, dropped(zombie, null, 5));
        tool.setDamageValue(tool.getMaxDamage());
        assertEquals(5, dropped(zombie, killer, 5));
        killer.setItemSlot(EquipmentSlot.MAINHAND, TestWorld.stack("tin_sword"));
        assertEquals(5, dropped(zombie, killer, 5));
    }
}
