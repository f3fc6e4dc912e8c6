// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by name.
package net.minecraft.sounds;

/**
 * Names here are the field names in lower case, not Minecraft's dotted sound ids such as
 * block.anvil.land, and none of them is registered.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = new SoundEvent("amethyst_block_resonate");
    public static final SoundEvent ANVIL_LAND = new SoundEvent("anvil_land");
    public static final SoundEvent ARMOR_EQUIP_IRON = new SoundEvent("armor_equip_iron");
    public static final SoundEvent BEACON_POWER_SELECT = new SoundEvent("beacon_power_select");
    public static final SoundEvent BUBBLE_COLUMN_BUBBLE_POP = new SoundEvent("bubble_column_bubble_pop");
    public static final SoundEvent CHORUS_FRUIT_TELEPORT = new SoundEvent("chorus_fruit_teleport");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent("experience_orb_pickup");
    public static final SoundEvent FIRECHARGE_USE = new SoundEvent("firecharge_use");
    public static final SoundEvent GENERIC_EXPLODE = new SoundEvent("generic_explode");
    public static final SoundEvent LAVA_EXTINGUISH = new SoundEvent("lava_extinguish");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = new SoundEvent("lightning_bolt_impact");
    public static final SoundEvent MUD_HIT = new SoundEvent("mud_hit");
    public static final SoundEvent SCULK_CATALYST_BLOOM = new SoundEvent("sculk_catalyst_bloom");
    public static final SoundEvent SCULK_CLICKING_STOP = new SoundEvent("sculk_clicking_stop");
    public static final SoundEvent SLIME_SQUISH_SMALL = new SoundEvent("slime_squish_small");
    public static final SoundEvent WARDEN_HEARTBEAT = new SoundEvent("warden_heartbeat");

    private SoundEvents() {
    }
}
