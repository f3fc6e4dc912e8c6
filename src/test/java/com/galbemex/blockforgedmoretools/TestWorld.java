package com.galbemex.blockforgedmoretools;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;

/**
 * A stand-in world with the mod loaded through the stand-in loader, as the start command loads it.
 * Entities are added to the level so that the host's ticks and searches reach them.
 */
final class TestWorld {
    static {
        // Runs once when the class loads, before any level exists, so the registry lookups in
        // stack() find the mod's items.
        StandInLoader.load();
    }

    /**
     * Each instance owns its own level. JUnit builds a new test-class instance per test, so tests
     * share no entities or blocks.
     */
    final ServerLevel level = new ServerLevel();

    /** One stack of the mod's item with that registry path, e.g. "tin_sword". */
    static ItemStack stack(String path) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath(BlockforgedMoreTools.MOD_ID, path)));
    }

    /**
     * Puts all four pieces of the material's set on, so each of the four item paths must be
     * registered.
     */
    static void wear(LivingEntity entity, String material) {
        entity.setItemSlot(EquipmentSlot.HEAD, stack(material + "_helmet"));
        entity.setItemSlot(EquipmentSlot.CHEST, stack(material + "_chestplate"));
        entity.setItemSlot(EquipmentSlot.LEGS, stack(material + "_leggings"));
        entity.setItemSlot(EquipmentSlot.FEET, stack(material + "_boots"));
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The position is set before the entity joins the level, so range searches on the first
        // tick already find it where it was asked to be.
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    ServerPlayer player(double x, double y, double z) {
        return spawn(net.minecraft.world.entity.EntityTypes.PLAYER, x, y, z);
    }

    DamageSource source(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        return new DamageSource(level.damageSources().damageTypes.getOrThrow(type), direct, causing);
    }

    /** A melee hit as the game deals it; returns the health the target lost. */
    float hit(LivingEntity attacker, LivingEntity target, float amount) {
        // Returns the health lost, not the amount passed in, so trait multipliers and reductions
        // show in the result. A kill caps it at the health that was left.
        float before = target.getHealth();
        // The damage type follows the attacker, so handlers that only react to player attacks fire
        // for players alone.
        target.hurtServer(level, source(attacker instanceof Player ? DamageTypes.PLAYER_ATTACK : DamageTypes.MOB_ATTACK, attacker, attacker), amount);
        return before - target.getHealth();
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /** Runs the action and returns what was logged meanwhile (slf4j-simple writes to System.err). */
    static String log(Runnable action) {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The stream is restored in finally, so a throwing action does not leave System.err
        // captured; the exception then propagates and nothing is returned.
        System.setErr(new java.io.PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    static List<String> ids(List<ItemStack> stacks) {
        // Gives registry paths without the namespace, in list order.
        return stacks.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
    }
}
