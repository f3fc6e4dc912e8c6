/*
 * Exercises the material traits that hook mining speed, harvesting, block drops, vanilla game
 * events and right-clicks. A player stands at (0.5, 64, 0.5) in a fresh TestWorld, and each test
 * posts NeoForge events for that player, reading back the new speed, the harvest flag,
 * cancellation, experience or the held stack's damage. Block-breaking tests go through
 * gameMode.destroyBlock, so break handlers that record state, wear tools or break more blocks all
 * run. Time-limited effects are checked by ticking the world right up to and one tick past each
 * window.
 */
package com.galbemex.blockforgedmoretools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galbemex.blockforgedmoretools.trait.MoreToolsStackData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import org.junit.jupiter.api.Test;

class MiningAndInteractionTest {
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState DIRT = Blocks.DIRT.defaultBlockState();
    private final TestWorld w = new TestWorld();
    /**
     * Every test starts from this player at y 64; the tests move it or toggle sneaking themselves.
     */
    private final ServerPlayer p = w.player(0.5, 64, 0.5);

    /**
     * Puts a fresh stack in the main hand and returns that same stack, so the test can damage it,
     * enchant it or toggle it afterwards.
     */
    private ItemStack hold(String path) {
        ItemStack stack = TestWorld.stack(path);
        p.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    /**
     * Builds count distinct enchantments at level 1; only the count matters to the lapis check.
     */
    private static ItemEnchantments enchants(int count) {
        Map<Holder<Enchantment>, Integer> levels = new HashMap<>();
        for (int i = 0; i < count; i++) {
            levels.put(Holder.direct(new Enchantment("e" + i)), 1);
        }
        return new ItemEnchantments(levels);
    }

    /**
     * Posts BreakSpeed with the given starting speed and returns the speed left after the
     * handlers; pos may be null.
     */
    private float speed(BlockState state, float original, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(p, state, original, pos)).getNewSpeed();
    }

    /**
     * Starts the check at false, so true means a handler granted the harvest.
     */
    private boolean harvest(BlockState state) {
        return NeoForge.EVENT_BUS.post(new PlayerEvent.HarvestCheck(p, state, false)).canHarvest();
    }

    /**
     * Places the block first so destroyBlock has something to break.
     */
    private void mine(BlockPos pos, BlockState state) {
        w.level.setBlockAndUpdate(pos, state);
        p.gameMode.destroyBlock(pos);
    }

    private Block blockAt(int x, int y, int z) {
        return w.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    private PlayerInteractEvent click(BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos));
    }

    private PlayerInteractEvent use() {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND));
    }

    /**
     * A handler that acts on the click cancels the event and reports SUCCESS; a handler that
     * passes leaves it uncanceled.
     */
    private static void assertUsed(PlayerInteractEvent event) {
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.SUCCESS, event.getCancellationResult());
    }

    /**
     * A canceled VanillaGameEvent counts as muted.
     */
    private boolean muted(Holder<GameEvent> event, Vec3 at, Entity cause) {
        return NeoForge.EVENT_BUS.post(new VanillaGameEvent(w.level, event, at, cause)).isCanceled();
    }

    @Test
    void breakSpeedBonusesFollowEachMaterialsConditionOnUsableMiningToolsOnly() {
        BlockPos at = new BlockPos(0, 60, 3);
        hold("cupronickel_pickaxe");
        // Cupronickel rewards depth: from a starting 10, y -1 gives 11.5, y 31 gives 11.0, y 64
        // gives 10.5 and y 65 gives nothing.
        float[] expected = {11.5F, 11.0F, 10.5F, 10.0F};
        int[] ys = {-1, 31, 64, 65};
        for (int i = 0; i < 4; i++) {
            p.setPos(0.5, ys[i], 0.5);
            assertEquals(expected[i], speed(STONE, 10, at), 1e-4);
        }
        // The player stays at y -1 from here on, so the tools below show no depth bonus; it
        // belongs to cupronickel, and only to its mining tools.
        p.setPos(0.5, -1, 0.5);
        hold("cupronickel_sword");
        assertEquals(10.0F, speed(STONE, 10, at), 1e-4);
        hold("refined_glowstone_pickaxe");
        // Refined glowstone adds 25% at light 12 and nothing at light 11.
        w.level.lightLevel = 12;
        assertEquals(12.5F, speed(STONE, 10, at), 1e-4);
        w.level.lightLevel = 11;
        assertEquals(10.0F, speed(STONE, 10, at), 1e-4);
        hold("refined_obsidian_pickaxe");
        // Refined obsidian speeds up only ore: iron ore goes from 10 to 12.5, stone stays at 10.
        assertEquals(12.5F, speed(Blocks.IRON_ORE.defaultBlockState(), 10, at), 1e-4);
        assertEquals(10.0F, speed(STONE, 10, at), 1e-4);
        ItemStack overclock = hold("energized_alloy_pickaxe");
        assertEquals(10.0F, speed(STONE, 10, at), 1e-4);
        // Energized alloy adds 25% only while its overclock is switched on.
        MoreToolsStackData.toggleEnergizedAlloyOverclock(overclock);
        assertEquals(12.5F, speed(STONE, 10, at), 1e-4);
        ItemStack lapis = hold("crystallized_lapis_lazuli_pickaxe");
        lapis.set(DataComponents.ENCHANTMENTS, enchants(2));
        // Crystallized lapis lazuli scales with enchantments: 2 give +8% (10.8) and 6 give +20%
        // (12.0).
        assertEquals(10.8F, speed(STONE, 10, at), 1e-4);
        lapis.set(DataComponents.ENCHANTMENTS, enchants(6));
        assertEquals(12.0F, speed(STONE, 10, at), 1e-4);
        ItemStack zirconia = hold("cubic_zirconia_pickaxe");
        // Cubic zirconia adds 25% only while it is neither fully worn nor enchanted; a single
        // enchantment removes the bonus.
        assertEquals(12.5F, speed(STONE, 10, at), 1e-4);
        zirconia.setDamageValue(zirconia.getMaxDamage());
        assertEquals(10.0F, speed(STONE, 10, at), 1e-4);
        zirconia.setDamageValue(0);
        zirconia.set(DataComponents.ENCHANTMENTS, enchants(1));
        assertEquals(10.0F, speed(STONE, 10, at), 1e-4);
    }

    @Test
    void advancedAlloyMinesAndHarvestsBlocksOfAnotherToolsKindOnly() {
        BlockState glass = Blocks.GLASS.defaultBlockState();
        hold("advanced_alloy_pickaxe");
        // With the pickaxe, dirt mined at a starting speed of 2 is lifted to 6.6, while a starting
        // 8 is left as is. Stone and glass are not touched at all.
        assertEquals(6.6000004F, speed(DIRT, 2, null), 1e-4);
        assertEquals(8.0F, speed(DIRT, 8, null), 1e-4);
        assertEquals(2.0F, speed(STONE, 2, null), 1e-4);
        assertEquals(2.0F, speed(glass, 2, null), 1e-4);
        assertTrue(harvest(DIRT));
        // Harvest is granted for dirt but not for stone or glass, and the hoe and the bronze
        // pickaxe grant nothing on dirt.
        assertFalse(harvest(STONE) || harvest(glass));
        hold("advanced_alloy_hoe");
        assertEquals(2.0F, speed(DIRT, 2, null), 1e-4);
        assertFalse(harvest(DIRT));
        hold("bronze_pickaxe");
        assertFalse(harvest(DIRT));
    }

    @Test
    void crystallizedAlloyFractureSpeedsTheSameBlockWithinFourOfTheLastBreakFor80Ticks() {
        hold("crystallized_alloy_pickaxe");
        // This break records the block and place for the crystallized alloy bonus.
        mine(new BlockPos(0, 60, 0), STONE);
        // Stone 4 blocks away gets +40% (14.0), but (1, 60, 4) is farther than 4 and dirt is
        // another block, so both stay at 10.
        assertEquals(14.0F, speed(STONE, 10, new BlockPos(0, 60, 4)), 1e-4);
        assertEquals(10.0F, speed(STONE, 10, new BlockPos(1, 60, 4)), 1e-4);
        assertEquals(10.0F, speed(DIRT, 10, new BlockPos(0, 60, 1)), 1e-4);
        w.tick(80);
        // The bonus still holds 80 ticks after the break and is gone at 81.
        assertEquals(14.0F, speed(STONE, 10, new BlockPos(0, 61, 0)), 1e-4);
        w.tick(1);
        assertEquals(10.0F, speed(STONE, 10, new BlockPos(0, 61, 0)), 1e-4);
    }

    /**
     * Replaces the player's random so nextFloat always returns value and nextInt always 0, fixing
     * the aftershock roll.
     */
    private void roll(float value) {
        p.random = new RandomSource() {
            public float nextFloat() { return value; }
            public int nextInt(int bound) { return 0; }
        };
    }

    @Test
    void bronzeAftershockBreaksTheSameBlockBehindBelowAQuarterRollWithoutChaining() {
        hold("bronze_pickaxe");
        for (int z : new int[] {3, 4, 6}) {
            w.level.setBlockAndUpdate(new BlockPos(0, 64, z), STONE);
        }
        w.level.setBlockAndUpdate(new BlockPos(0, 64, 8), DIRT);
        // Facing +z, so the block behind a broken one is the next one along z.
        roll(0.24F);
        // A roll of 0.24 breaks the stone at z 3 behind z 2, but not z 4 behind that, so one
        // aftershock never sets off another.
        mine(new BlockPos(0, 64, 2), STONE);
        assertEquals(Blocks.AIR, blockAt(0, 64, 3));
        assertEquals(Blocks.STONE, blockAt(0, 64, 4));
        // 0.25 is not below a quarter, so the stone at z 6 survives.
        roll(0.25F);
        mine(new BlockPos(0, 64, 5), STONE);
        assertEquals(Blocks.STONE, blockAt(0, 64, 6));
        // Even a roll of 0 leaves dirt alone behind stone, since the aftershock only breaks the
        // same block.
        roll(0.0F);
        mine(new BlockPos(0, 64, 7), STONE);
        assertEquals(Blocks.DIRT, blockAt(0, 64, 8));
    }

    @Test
    void invarRefundsEverySecondSoftBreakAndOverclockedEnergizedAlloyWearsTwoExtra() {
        ItemStack invar = hold("invar_pickaxe");
        invar.setDamageValue(10);
        BlockPos at = new BlockPos(0, 64, 2);
        mine(at, STONE);
        mine(at, DIRT);
        // Stone does not count toward the refund; if it did, the dirt break would have been the
        // second and refunded 1.
        assertEquals(10, invar.getDamageValue());
        mine(at, Blocks.GLASS.defaultBlockState());
        // Glass is the second counted break after dirt, so 1 damage comes off.
        assertEquals(9, invar.getDamageValue());
        ItemStack alloy = hold("energized_alloy_pickaxe");
        mine(at, STONE);
        // A plain break leaves the alloy at 0 damage, so breaking here wears nothing by itself;
        // the 2 after toggling is the overclock's extra wear.
        assertEquals(0, alloy.getDamageValue());
        MoreToolsStackData.toggleEnergizedAlloyOverclock(alloy);
        mine(at, STONE);
        assertEquals(2, alloy.getDamageValue());
    }

    /**
     * Posts block drops holding one empty item entity at pos, writes the resulting experience into
     * xpOut[0] and returns the entity. The muting test passes that entity as a game event cause.
     */
    private ItemEntity drop(BlockPos pos, ItemStack tool, int xp, int[] xpOut) {
        ItemEntity item = new ItemEntity(w.level, pos.getX(), pos.getY(), pos.getZ(), ItemStack.EMPTY);
        xpOut[0] = NeoForge.EVENT_BUS.post(new BlockDropsEvent(w.level, pos, STONE, List.of(item), p, tool, xp)).getDroppedExperience();
        return item;
    }

    @Test
    void energizedGoldToolDropsHalfAgainTheBlockExperienceRounded() {
        int[] xp = new int[1];
        BlockPos at = new BlockPos(0, 60, 0);
        drop(at, TestWorld.stack("energized_gold_pickaxe"), 3, xp);
        // 3 becomes 4.5, rounded to 5; 1 becomes 1.5, rounded to 2; a bronze tool leaves 3.
        assertEquals(5, xp[0]);
        drop(at, TestWorld.stack("energized_gold_pickaxe"), 1, xp);
        assertEquals(2, xp[0]);
        drop(at, TestWorld.stack("bronze_pickaxe"), 3, xp);
        assertEquals(3, xp[0]);
    }

    @Test
    void shieldingBreakSilencesItsDropsFor600TicksAndNearbyCascadesFor20() {
        int[] xp = new int[1];
        BlockPos origin = new BlockPos(0, 60, 0);
        ItemStack tool = hold("shielding_alloy_pickaxe");
        mine(origin, STONE);
        // Only the first drop carries the shielding tool; the other two come from nearby and
        // farther spots without a tool.
        ItemEntity own = drop(origin, tool, 0, xp);
        ItemEntity near = drop(new BlockPos(2, 61, 0), ItemStack.EMPTY, 0, xp);
        ItemEntity far = drop(new BlockPos(2, 62, 0), ItemStack.EMPTY, 0, xp);
        // A block change at (2, 61, 0) near the break is muted, but one at (2, 62, 0) is not, and
        // a step at the broken block is not a block event at all.
        assertTrue(muted(GameEvent.BLOCK_CHANGE, new Vec3(2.5, 61.5, 0.5), null));
        assertFalse(muted(GameEvent.BLOCK_CHANGE, new Vec3(2.5, 62.5, 0.5), null));
        assertFalse(muted(GameEvent.STEP, new Vec3(0.5, 60.5, 0.5), null));
        w.tick(20);
        // The area window still mutes at tick 20 and has lapsed by tick 21, as the unmuted block
        // destroy at the ground shows.
        assertTrue(muted(GameEvent.BLOCK_DESTROY, new Vec3(0.5, 60.5, 0.5), null));
        w.tick(1);
        Vec3 ground = new Vec3(0.5, 59.5, 0.5);
        assertFalse(muted(GameEvent.BLOCK_DESTROY, ground, null));
        // Events caused by tracked drops are still muted after the area window. That covers the
        // tool's own drop and the nearby drop, but not the far one or a step.
        assertTrue(muted(GameEvent.HIT_GROUND, ground, own));
        assertTrue(muted(GameEvent.SPLASH, ground, near));
        assertFalse(muted(GameEvent.HIT_GROUND, ground, far));
        assertFalse(muted(GameEvent.STEP, ground, own));
        w.tick(579);
        // Drops stay muted through tick 600 and not at 601.
        assertTrue(muted(GameEvent.ENTITY_DAMAGE, ground, own));
        w.tick(1);
        assertFalse(muted(GameEvent.HIT_GROUND, ground, own));
    }

    @Test
    void shieldingArmorMutesThePlayersBroadEventsAndTheHeldToolOnlyBlockAndInteractEvents() {
        ServerPlayer wearer = w.player(50, 64, 50);
        TestWorld.wear(wearer, "shielding_alloy");
        Vec3 at = new Vec3(50, 64, 50);
        // Wearing the armor mutes the wearer's own movement, placing and eating events, but not
        // damage taken.
        for (Holder<GameEvent> event : List.of(GameEvent.STEP, GameEvent.SWIM, GameEvent.BLOCK_PLACE, GameEvent.EAT)) {
            assertTrue(muted(event, at, wearer));
        }
        assertFalse(muted(GameEvent.ENTITY_DAMAGE, at, wearer));
        hold("shielding_alloy_pickaxe");
        for (Holder<GameEvent> event : List.of(GameEvent.BLOCK_DESTROY, GameEvent.BLOCK_CHANGE, GameEvent.ITEM_INTERACT_START, GameEvent.ENTITY_INTERACT)) {
            // The held tool mutes block and interaction events caused by the holder, but not steps
            // or block placing, and a bronze pickaxe mutes nothing.
            assertTrue(muted(event, at, p));
        }
        assertFalse(muted(GameEvent.STEP, at, p) || muted(GameEvent.BLOCK_PLACE, at, p));
        hold("bronze_pickaxe");
        assertFalse(muted(GameEvent.BLOCK_DESTROY, at, p));
    }

    @Test
    void topazProspectCountsTheClickedOreWithinTenBlocksThenRestsFor80Ticks() {
        ItemStack tool = hold("topaz_pickaxe");
        BlockPos ore = new BlockPos(0, 50, 0);
        // Of the four iron ores, the clicked one and those 10 and exactly 10 blocks off, (6, 0,
        // 8), count; (8, 0, 7) is about 10.6 off and does not.
        for (BlockPos at : List.of(ore, ore.offset(10, 0, 0), ore.offset(6, 0, 8), ore.offset(8, 0, 7))) {
            w.level.setBlockAndUpdate(at, Blocks.IRON_ORE.defaultBlockState());
        }
        w.level.setBlockAndUpdate(ore.offset(1, 0, 0), Blocks.DIAMOND_ORE.defaultBlockState());
        w.level.setBlockAndUpdate(ore.offset(0, 1, 0), STONE);
        // Nothing happens without sneaking, or when the clicked block is not ore.
        assertFalse(click(ore).isCanceled());
        p.setShiftKeyDown(true);
        assertFalse(click(ore.offset(0, 1, 0)).isCanceled());
        assertUsed(click(ore));
        // Three iron ores are reported; the adjacent diamond ore is a different block and is left
        // out. The scan costs 2 durability.
        assertEquals("Resonance detected: 3 iron ore", p.getOverlayMessage().getString());
        assertEquals(2, tool.getDamageValue());
        w.tick(79);
        // The tool rests for 80 ticks: a click at 79 is ignored and one at 80 works again.
        assertFalse(click(ore).isCanceled());
        w.tick(1);
        assertUsed(click(ore));
    }

    @Test
    void aquamarineTidalBurstPushesAndDousesWhatIsAheadWhenWetThenRestsFor120Ticks() {
        ItemStack tool = hold("aquamarine_pickaxe");
        Mob ahead = w.spawn(EntityTypes.ZOMBIE, 0.5, 64, 6.5);
        Mob beyond = w.spawn(EntityTypes.ZOMBIE, 0.5, 64, 7);
        Mob behind = w.spawn(EntityTypes.ZOMBIE, 0.5, 64, -2.5);
        Mob aside = w.spawn(EntityTypes.ZOMBIE, 4.5, 64, 2);
        ahead.setRemainingFireTicks(100);
        BlockPos target = new BlockPos(0, 64, 3);
        p.setShiftKeyDown(true);
        // Nothing happens while dry; rain is enough to count as wet.
        assertFalse(click(target).isCanceled());
        w.level.raining = true;
        assertUsed(click(target));
        // The zombie 6 blocks straight ahead is pushed along +z at 1.35 and up at 0.22, and its
        // fire goes out. The ones 6.5 ahead, behind, and off to the side stay still.
        assertEquals(0.0, ahead.getDeltaMovement().x, 1e-4);
        assertEquals(0.22, ahead.getDeltaMovement().y, 1e-4);
        assertEquals(1.35, ahead.getDeltaMovement().z, 1e-4);
        assertEquals(0, ahead.getRemainingFireTicks());
        for (Mob still : List.of(beyond, behind, aside)) {
            assertEquals(Vec3.ZERO, still.getDeltaMovement());
        }
        // The burst costs 4 durability and is then blocked for 119 ticks, working again at 120.
        assertEquals(4, tool.getDamageValue());
        w.tick(119);
        assertFalse(click(target).isCanceled());
        w.tick(1);
        assertUsed(click(target));
    }

    @Test
    void netheriteAlloyToolDrinksAClickedOrLookedAtLavaSourceForATenthOfItsDurability() {
        ItemStack tool = hold("netherite_alloy_pickaxe");
        BlockPos below = new BlockPos(0, 63, 0);
        w.level.setBlockAndUpdate(below, Blocks.LAVA.defaultBlockState());
        p.setShiftKeyDown(true);
        // With the tool at 0 damage there is nothing to restore, so the click is not taken.
        assertFalse(click(below).isCanceled());
        tool.setDamageValue(500);
        assertUsed(click(below));
        // Drinking the lava takes 210 off the damage, from 500 to 290, and removes the source
        // block.
        assertEquals(290, tool.getDamageValue());
        assertEquals(Blocks.AIR, blockAt(0, 63, 0));
        w.level.setBlockAndUpdate(below, Blocks.WATER.defaultBlockState());
        // Water is not drunk.
        assertFalse(click(below).isCanceled());
        w.level.setBlockAndUpdate(below, Blocks.LAVA.defaultBlockState());
        p.setXRot(90);
        // Looking straight down, using the item drinks the same kind of source below: 290 minus
        // another 210 leaves 80.
        assertUsed(use());
        assertEquals(80, tool.getDamageValue());
        assertEquals(Blocks.AIR, blockAt(0, 63, 0));
    }

    @Test
    void energizedToolsScrapeCopperBackOneStageAndToggleOverclockOnSneakClicks() {
        ItemStack copper = hold("energized_copper_pickaxe");
        BlockPos at = new BlockPos(0, 64, 2);
        w.level.setBlockAndUpdate(at, Blocks.WEATHERED_COPPER.defaultBlockState());
        p.setShiftKeyDown(true);
        assertUsed(click(at));
        // Sneak-clicking weathered copper scrapes it back one stage, to exposed, for 4 durability.
        assertEquals(Blocks.EXPOSED_COPPER, blockAt(0, 64, 2));
        assertEquals(4, copper.getDamageValue());
        w.level.setBlockAndUpdate(at, Blocks.COPPER_BLOCK.defaultBlockState());
        // A plain copper block has no earlier stage, so the click is not taken and the tool takes
        // no wear.
        assertFalse(click(at).isCanceled());
        assertEquals(4, copper.getDamageValue());
        // Without sneaking the toggle is left alone (topaz covers the block click).
        ItemStack alloy = hold("energized_alloy_pickaxe");
        p.setShiftKeyDown(false);
        assertFalse(use().isCanceled());
        assertFalse(MoreToolsStackData.isEnergizedAlloyOverclocked(alloy));
        p.setShiftKeyDown(true);
        // Each sneaking use flips the overclock: on after the first, off after the second.
        assertUsed(use());
        assertTrue(MoreToolsStackData.isEnergizedAlloyOverclocked(alloy));
        use();
        assertFalse(MoreToolsStackData.isEnergizedAlloyOverclocked(alloy));
    }
}
