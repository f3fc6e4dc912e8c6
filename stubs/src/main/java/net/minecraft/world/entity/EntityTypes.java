// Stand-in for Minecraft's EntityTypes: the few vanilla entity kinds the stand-in world uses.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class EntityTypes {
    /**
     * Creating this type builds a ServerPlayer, and a level that is not a ServerLevel fails the
     * cast; the game's player type creates nothing through its factory.
     */
    public static final EntityType<ServerPlayer> PLAYER = register("player", (type, level) -> new ServerPlayer((ServerLevel) level), MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Mob> SKELETON = register("skeleton", Mob::new, MobCategory.MONSTER, 0.6F, 1.99F);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F);
    public static final EntityType<Mob> COW = register("cow", Mob::new, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<ItemEntity> ITEM = register("item", (type, level) -> new ItemEntity(level, 0.0D, 0.0D, 0.0D, ItemStack.EMPTY), MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<Projectile> ARROW = register("arrow", Projectile::new, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F);

    private EntityTypes() {
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), new EntityType<>(factory, category, width, height));
    }
}
