// Stand-in for FML's mod loading: builds the mod bus, constructs both entry points, reads the config and fires the registry events.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.toml.TomlParser;
import com.galbemex.blockforged.api.trait.BlockforgedTrait;
import com.galbemex.blockforged.api.trait.BlockforgedTraitRegistry;
import com.galbemex.blockforged.armor.BlockforgedArmorItem;
import com.galbemex.blockforged.tool.ToolStackData;
import com.galbemex.blockforgedmoretools.BlockforgedMoreTools;
import com.galbemex.blockforgedmoretools.BlockforgedMoreToolsClient;
import com.galbemex.blockforgedmoretools.config.BuiltinMaterialsConfig;
import com.galbemex.blockforgedmoretools.material.MaterialCatalog;
import com.galbemex.blockforgedmoretools.material.MaterialDefinition;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
    private static ModContainer container;

    private StandInLoader() {
    }

    /** Loads the mod once per JVM, because its registers are static; later calls return the same container. */
    public static synchronized ModContainer load() {
        if (container != null) {
            return container;
        }
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer mod = new ModContainer(BlockforgedMoreTools.MOD_ID);
        new BlockforgedMoreTools(modBus, mod);
        // Both entry points are always built here, while FML builds a client-only entry point only
        // on the client.
        new BlockforgedMoreToolsClient(modBus, mod);
        for (ModConfig config : mod.getConfigs()) {
            Path file = Path.of("config", config.getFileName());
            // A missing file is skipped and each value keeps its default. FML would write a
            // default file in that case and post a config loading event, which this loader never
            // does.
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    config.spec().acceptConfig(new TomlParser().parse(reader));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        // The condition codec registry is created on first use; it must exist before the events go out.
        NeoForgeRegistries.CONDITION_SERIALIZERS.size();
        for (Registry<?> registry : BuiltInRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        container = mod;
        return container;
    }

    public static void main(String[] args) {
        load();
        String ns = BlockforgedMoreTools.MOD_ID;
        List<Identifier> items = owned(BuiltInRegistries.ITEM, ns);
        long fallback = items.stream().map(BuiltInRegistries.ITEM::getValue)
            .filter(item -> !(item instanceof BlockforgedArmorItem) && !new ItemStack(item).has(ToolStackData.TOOL_MARK)).count();
        System.out.println("Items: " + items.size() + " (" + fallback + " fallback material items, " + (items.size() - fallback) + " equipment pieces)");
        System.out.println("Mob effects: " + owned(BuiltInRegistries.MOB_EFFECT, ns));
        for (Identifier id : owned(BuiltInRegistries.CREATIVE_MODE_TAB, ns)) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            System.out.println("Creative tab " + id + " \"" + tab.getDisplayName().getString() + "\": " + tab.getDisplayItems().size() + " stacks");
        }
        System.out.println("Recipe condition codecs: " + owned(NeoForgeRegistries.CONDITION_SERIALIZERS, ns));
        System.out.println("Traits (tool / armor) for " + MaterialCatalog.all().size() + " materials:");
        for (MaterialDefinition material : MaterialCatalog.all()) {
            System.out.println("  " + material.id() + ": "
                + BlockforgedTraitRegistry.getToolTrait(material.id()).map(BlockforgedTrait::id).orElse("none") + " / "
                + BlockforgedTraitRegistry.getArmorTrait(material.id()).map(BlockforgedTrait::id).orElse("none"));
        }
        System.out.println("Disabled fallback materials: " + (BuiltinMaterialsConfig.areBuiltinMaterialsEnabled()
            ? BuiltinMaterialsConfig.disabledMaterialIds() : "all (the master switch is OFF)"));
    }

    private static List<Identifier> owned(Registry<?> registry, String namespace) {
        List<Identifier> ids = new ArrayList<>();
        for (Identifier id : registry.keySet()) {
            if (id.getNamespace().equals(namespace)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
