// Stand-in for Minecraft's LivingEntity: health, effects, equipment, attributes and damage for the mod's handlers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean blocking;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only these six attributes exist, so getAttribute gives null for any other, such as
        // movement speed, which the game's living entities carry.
        for (Holder<Attribute> attribute : List.of(Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
                Attributes.ATTACK_DAMAGE, Attributes.ATTACK_SPEED, Attributes.KNOCKBACK_RESISTANCE)) {
            attributes.put(attribute.value(), new AttributeInstance(attribute.value()));
        }
        this.health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute.value());
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public void heal(float amount) {
        if (isAlive()) {
            setHealth(health + amount);
        }
    }

    @Override
    public boolean isAlive() {
        return health > 0.0F;
    }

    /** The armor attribute plus the defense of the armor pieces worn. */
    public int getArmorValue() {
        int armor = (int) getAttribute(Attributes.ARMOR).getValue();
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                armor += stack.getItem().properties().armorDefense;
            }
        }
        return armor;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return List.copyOf(effects.values());
    }

    /** A stronger, or equally strong and longer, instance replaces the one already there. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance existing = effects.get(instance.getEffect().value());
        // A weaker instance is dropped outright; the game keeps it as a hidden effect that resumes
        // when the stronger one ends.
        if (existing != null && (instance.getAmplifier() < existing.getAmplifier()
                || instance.getAmplifier() == existing.getAmplifier() && instance.getDuration() <= existing.getDuration())) {
            return false;
        }
        effects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect.value()) != null;
    }

    /**
     * Posts LivingDamageEvent.Pre, takes the final damage from health, posts Post with that health
     * damage, and posts LivingDeathEvent when health reaches 0.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) {
            return false;
        }
        // The game first posts LivingIncomingDamageEvent and applies invulnerability ticks, armor,
        // resistance and absorption before Pre; here Pre gets the raw amount.
        float damage = Math.max(0.0F, NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage());
        setHealth(health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, damage));
        if (health <= 0.0F) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return damage > 0.0F;
    }

    /** True when no solid block stands on the straight line between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        // Samples every quarter block along the line, so a block the line only clips between
        // samples can be missed, and any non-air, non-fluid block blocks; the game traces exactly
        // and ignores blocks without collision.
        int steps = (int) Math.ceil(from.distanceTo(to) * 4.0D);
        for (int step = 1; step < steps; step++) {
            Vec3 point = from.add(to.subtract(from).scale(step / (double) steps));
            var state = level().getBlockState(net.minecraft.core.BlockPos.containing(point));
            if (!state.isAir() && state.getFluidState().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Ticks each effect as the game does; expired ones are removed. */
    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (effects.get(instance.getEffect().value()) == instance && !instance.tickServer(serverLevel, this)) {
                effects.remove(instance.getEffect().value(), instance);
            }
        }
    }
}
