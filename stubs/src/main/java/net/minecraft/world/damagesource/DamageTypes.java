// Stand-in for Minecraft's DamageTypes: the damage type keys, registered once as the game's data would.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.common.NeoForgeMod;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = register("generic");
    public static final ResourceKey<DamageType> MAGIC = register("magic");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack");
    public static final ResourceKey<DamageType> ARROW = register("arrow");
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion");
    public static final ResourceKey<DamageType> FALL = register("fall");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt");

    static {
        // NeoForge ships its poison type as data beside the game's; the stand-in registers it here.
        BuiltInRegistries.DAMAGE_TYPE.registerHolder(NeoForgeMod.POISON_DAMAGE.identifier(), new DamageType("poison"));
    }

    private DamageTypes() {
    }

    /** Loading this class registers every type; levels call it before handing out damage sources. */
    public static void bootstrap() {
    }

    private static ResourceKey<DamageType> register(String name) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        BuiltInRegistries.DAMAGE_TYPE.registerHolder(key.identifier(), new DamageType(name));
        return key;
    }
}
