/*
 * Wires the mod together at load time by registering its common config, its condition, item,
 * mob-effect and creative-tab registries on the mod event bus, and its trait definitions. It then
 * subscribes one static handler per gameplay event (damage, death, falls, visibility, ticks, block
 * breaking and drops, right clicks, experience drops, respawn) on the NeoForge game bus. The
 * constructor runs once, when the loader instantiates the annotated class with its mod bus and
 * container.
 */
package com.galbemex.blockforgedmoretools;

import com.galbemex.blockforgedmoretools.condition.ModConditions;
import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;
import com.galbemex.blockforgedmoretools.event.MoreToolsTraitHandler;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.registry.ModCreativeTabs;
import com.galbemex.blockforgedmoretools.registry.ModItems;
import com.galbemex.blockforgedmoretools.registry.ModMobEffects;
import com.galbemex.blockforgedmoretools.trait.MoreToolsTraits;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(BlockforgedMoreTools.MOD_ID)
public final class BlockforgedMoreTools {
    public static final String MOD_ID = "blockforgedmoretools";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BlockforgedMoreTools(IEventBus modEventBus, ModContainer modContainer) {
        // The config spec is registered first as a COMMON config so the enable/disable material
        // settings exist before anything reads them.
        modContainer.registerConfig(ModConfig.Type.COMMON, BuiltinMaterialsConfig.SPEC);
        // These registries attach to the mod bus rather than the game bus, because their
        // registration events are fired on the mod bus during loading.
        ModConditions.register(modEventBus);
        ModItems.register(modEventBus);
        ModMobEffects.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        // Trait registration takes no bus, so it completes immediately inside this constructor.
        MoreToolsTraits.register();
        // Each handler is added separately on the global game bus, and the event type each
        // listener receives is taken from its method parameter.
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onLivingDamagePre);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onLivingDamagePost);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onLivingFall);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onLivingVisibility);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onPlayerTickPost);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onBreakSpeed);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onBreakBlock);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onHarvestCheck);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onRightClickItem);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onVanillaGameEvent);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onBlockDrops);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onLivingExperienceDrop);
        NeoForge.EVENT_BUS.addListener(MoreToolsTraitHandler::onPlayerRespawn);
        // Reports how many material definitions the catalog holds at construction time.
        LOGGER.info("Blockforged More Tools initialized with {} canonical material definitions",
                MaterialCatalog.all().size());
    }
}
