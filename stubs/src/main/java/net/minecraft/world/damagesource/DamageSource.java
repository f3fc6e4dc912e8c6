// Stand-in for Minecraft's DamageSource: a damage type with its causing and direct entity and the weapon.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps no source position, unlike the game's DamageSource, which can record where the damage came
 * from.
 */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    /** The direct living attacker's main-hand stack; null for projectiles and the environment. */
    public ItemStack getWeaponItem() {
        return directEntity instanceof LivingEntity living ? living.getMainHandItem() : null;
    }

    public boolean is(TagKey<DamageType> tag) {
        return type.is(tag);
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type instanceof Holder.Reference<DamageType> reference && reference.is(key);
    }
}
