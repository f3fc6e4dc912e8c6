// Stand-in for Minecraft's GameEvent: the vibration-style world events, as registry holders.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class GameEvent {
    public static final Holder.Reference<GameEvent> BLOCK_ACTIVATE = register("block_activate");
    public static final Holder.Reference<GameEvent> BLOCK_CHANGE = register("block_change");
    public static final Holder.Reference<GameEvent> BLOCK_CLOSE = register("block_close");
    public static final Holder.Reference<GameEvent> BLOCK_DEACTIVATE = register("block_deactivate");
    public static final Holder.Reference<GameEvent> BLOCK_DESTROY = register("block_destroy");
    public static final Holder.Reference<GameEvent> BLOCK_OPEN = register("block_open");
    public static final Holder.Reference<GameEvent> BLOCK_PLACE = register("block_place");
    public static final Holder.Reference<GameEvent> CONTAINER_CLOSE = register("container_close");
    public static final Holder.Reference<GameEvent> CONTAINER_OPEN = register("container_open");
    public static final Holder.Reference<GameEvent> DRINK = register("drink");
    public static final Holder.Reference<GameEvent> EAT = register("eat");
    public static final Holder.Reference<GameEvent> ELYTRA_GLIDE = register("elytra_glide");
    public static final Holder.Reference<GameEvent> ENTITY_DAMAGE = register("entity_damage");
    public static final Holder.Reference<GameEvent> ENTITY_DISMOUNT = register("entity_dismount");
    public static final Holder.Reference<GameEvent> ENTITY_INTERACT = register("entity_interact");
    public static final Holder.Reference<GameEvent> ENTITY_MOUNT = register("entity_mount");
    public static final Holder.Reference<GameEvent> EQUIP = register("equip");
    public static final Holder.Reference<GameEvent> FLUID_PICKUP = register("fluid_pickup");
    public static final Holder.Reference<GameEvent> FLUID_PLACE = register("fluid_place");
    public static final Holder.Reference<GameEvent> HIT_GROUND = register("hit_ground");
    public static final Holder.Reference<GameEvent> ITEM_INTERACT_FINISH = register("item_interact_finish");
    public static final Holder.Reference<GameEvent> ITEM_INTERACT_START = register("item_interact_start");
    public static final Holder.Reference<GameEvent> PROJECTILE_SHOOT = register("projectile_shoot");
    public static final Holder.Reference<GameEvent> SPLASH = register("splash");
    public static final Holder.Reference<GameEvent> STEP = register("step");
    public static final Holder.Reference<GameEvent> SWIM = register("swim");
    public static final Holder.Reference<GameEvent> UNEQUIP = register("unequip");

    private GameEvent() {
    }

    private static Holder.Reference<GameEvent> register(String name) {
        // Registered without the notification radius that each of Minecraft's game events carries.
        return BuiltInRegistries.GAME_EVENT.registerHolder(Identifier.withDefaultNamespace(name), new GameEvent());
    }
}
