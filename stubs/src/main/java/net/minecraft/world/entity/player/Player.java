// Stand-in for Minecraft's Player: cooldowns, experience, attack strength, look picking and overlay messages.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    public int totalExperience;
    /** How charged the next attack is, 0 to 1; the stand-in keeps it as plain state. */
    public float attackStrengthScale = 1.0F;
    private final ItemCooldowns cooldowns = new ItemCooldowns(() -> level().getGameTime());
    private Component overlayMessage;

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public float getAttackStrengthScale(float partialTick) {
        return attackStrengthScale;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
    }

    public double blockInteractionRange() {
        return 4.5D;
    }

    /** Walks the look ray from the eyes and stops at the first block (liquids only when asked). */
    public HitResult pick(double range, float partialTick, boolean includeFluids) {
        Vec3 eyes = new Vec3(getX(), getEyeY(), getZ());
        Vec3 look = getLookAngle();
        for (double distance = 0.0D; distance <= range; distance += 0.05D) {
            Vec3 point = eyes.add(look.scale(distance));
            BlockPos pos = BlockPos.containing(point);
            BlockState state = level().getBlockState(pos);
            if (!state.isAir() && (includeFluids || state.getFluidState().isEmpty())) {
                return new BlockHitResult(point, pos);
            }
        }
        return new HitResult(eyes.add(look.scale(range)));
    }

    public void sendOverlayMessage(Component message) {
        this.overlayMessage = message;
    }

    /** The last action-bar message, so a run can read what the player was shown. */
    public Component getOverlayMessage() {
        return overlayMessage;
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) {
            // Only Post is posted here; NeoForge also posts PlayerTickEvent.Pre before each player
            // tick.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
        }
    }
}
