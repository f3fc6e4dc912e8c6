// Stand-in for NeoForge's ConfigurationScreen: one element per config entry, each passed through the mod's filter.
package net.neoforged.neoforge.client.gui;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

public class ConfigurationScreen extends Screen {
    private final Map<String, ConfigurationSectionScreen.Element> elements = new LinkedHashMap<>();

    /** Builds every section's elements at once, as if the user opened each section in turn. */
    public ConfigurationScreen(ModContainer container, Screen parent, ConfigurationSectionScreen.Filter filter) {
        for (ModConfig config : container.getConfigs()) {
            walk(container.getModId(), config.spec().getRoot(), filter);
        }
    }

    /** The filtered elements keyed by the entry's full path joined with '/', in walk order; a null result is dropped. */
    public Map<String, ConfigurationSectionScreen.Element> elements() {
        return Collections.unmodifiableMap(elements);
    }

    private void walk(String modId, ModConfigSpec.Section section, ConfigurationSectionScreen.Filter filter) {
        ConfigurationSectionScreen.Context context = new ConfigurationSectionScreen.Context(section.getPath(), modId);
        for (ModConfigSpec.Entry entry : section.children()) {
            ConfigurationSectionScreen.Element element = filter.filterEntry(context, entry.getKey(), elementFor(entry));
            if (element == null) {
                // A hidden entry shows nothing, so a hidden section cannot be opened either.
                continue;
            }
            elements.put(String.join("/", entry.getPath()), element);
            if (entry instanceof ModConfigSpec.Section child) {
                walk(modId, child, filter);
            }
        }
    }

    private static ConfigurationSectionScreen.Element elementFor(ModConfigSpec.Entry entry) {
        Component name = entry.getTranslationKey() != null
                ? Component.translatable(entry.getTranslationKey()) : Component.literal(entry.getKey());
        Component tooltip = entry.getComment() == null ? null : Component.literal(String.join("\n", entry.getComment()));
        if (!(entry instanceof ModConfigSpec.ConfigValue<?> value)) {
            return new ConfigurationSectionScreen.Element(name, tooltip, null, null, false);
        }
        Object current = value.get();
        Component shown = current instanceof TranslatableEnum translatable
                ? translatable.getTranslatedName() : Component.literal(String.valueOf(current));
        return new ConfigurationSectionScreen.Element(name, tooltip, shown, value, true);
    }

    /** Holds only the types a filter sees; the stand-in has no separate per-section screen. */
    public static final class ConfigurationSectionScreen {
        private ConfigurationSectionScreen() {
        }

        /**
         * One row of the screen. There is no widget toolkit here, so widget is the Component the
         * row would show for the value and option is the ConfigValue itself (both null for a section).
         */
        public record Element(Component name, Component tooltip, Object widget, Object option, boolean undoable) {
        }

        /** keylist is the path of the section being shown: empty at the root. */
        public record Context(List<String> keylist, String modId) {
        }

        @FunctionalInterface
        public interface Filter {
            Element filterEntry(Context context, String key, Element original);
        }
    }
}
