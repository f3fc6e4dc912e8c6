// Stand-in for NeoForge's ModConfigSpec: a tree of config sections and values, filled from a loaded config.
package net.neoforged.neoforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final Section root;
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Section root, List<ConfigValue<?>> values) {
        this.root = root;
        this.values = List.copyOf(values);
    }

    /** The unnamed top section; the configuration screen walks the spec from here. */
    public Section getRoot() {
        return root;
    }

    /** Every value, in definition order. */
    public List<ConfigValue<?>> values() {
        return values;
    }

    /**
     * Loads each value from its full key path. The list form of get keeps a key such as
     * "mod:item" whole, where a dotted string path would be split.
     */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.load(config == null ? null : config.get(value.getPath()));
        }
    }

    /** What sections and values share: a key, the full path from the root, and their screen metadata. */
    public abstract static class Entry {
        private final List<String> path;
        private final String[] comment;
        private final String translationKey;
        private final boolean gameRestart;

        Entry(List<String> path, Pending pending) {
            this.path = List.copyOf(path);
            this.comment = pending.comment;
            this.translationKey = pending.translation;
            this.gameRestart = pending.gameRestart;
        }

        public String getKey() {
            return path.isEmpty() ? "" : path.get(path.size() - 1);
        }

        public List<String> getPath() {
            return path;
        }

        /** The comment lines, or null when none was given. */
        public String[] getComment() {
            return comment == null ? null : comment.clone();
        }

        public String getTranslationKey() {
            return translationKey;
        }

        public boolean needsGameRestart() {
            return gameRestart;
        }
    }

    public static final class Section extends Entry {
        private final List<Entry> children = new ArrayList<>();

        Section(List<String> path, Pending pending) {
            super(path, pending);
        }

        /** Sub-sections and values in the order they were defined. */
        public List<Entry> children() {
            return Collections.unmodifiableList(children);
        }
    }

    public static class ConfigValue<T> extends Entry {
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, Pending pending, T defaultValue) {
            super(path, pending);
            this.defaultValue = defaultValue;
        }

        /** The loaded or set value, else the default. */
        public T get() {
            // Before any config is accepted this gives the default, unlike NeoForge, which throws.
            return value == null ? defaultValue : value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Null means missing or unreadable, so the value falls back to its default. */
        void load(Object raw) {
            value = convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? (T) raw : null;
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, Pending pending, E defaultValue) {
            super(path, pending, defaultValue);
        }

        /** TOML holds enum values as their names; case is ignored. */
        @Override
        E convert(Object raw) {
            if (raw instanceof Enum<?> constant) {
                raw = constant.name();
            }
            if (!(raw instanceof String name)) {
                return null;
            }
            for (E constant : getDefault().getDeclaringClass().getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(name.trim())) {
                    return constant;
                }
            }
            return null;
        }
    }

    /** Comment, translation key and restart flag waiting for the next push or define. */
    private static final class Pending {
        String[] comment;
        String translation;
        boolean gameRestart;
    }

    public static class Builder {
        private final Section root = new Section(List.of(), new Pending());
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Deque<Section> open = new ArrayDeque<>();
        private Section current = root;
        private Pending pending = new Pending();

        public Builder comment(String... lines) {
            pending.comment = lines.clone();
            return this;
        }

        public Builder translation(String key) {
            pending.translation = key;
            return this;
        }

        public Builder gameRestart() {
            pending.gameRestart = true;
            return this;
        }

        /** The key is taken whole, dots and colons included. Pushing an existing section re-enters it. */
        public Builder push(String key) {
            // NeoForge splits a dotted push key into nested sections; this stub never does.
            open.push(current);
            current = section(current, key, take());
            return this;
        }

        public Builder pop() {
            if (open.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            current = open.pop();
            return this;
        }

        /**
         * Only enum values can be defined here; NeoForge's builder also defines booleans, numbers,
         * lists and more.
         */
        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E defaultValue) {
            // The key stays one path element, where NeoForge would split it at dots.
            return defineEnum(List.of(key), defaultValue);
        }

        /** The path is relative to the current section; each element is one key. */
        public <E extends Enum<E>> EnumValue<E> defineEnum(List<String> path, E defaultValue) {
            if (path.isEmpty() || defaultValue == null) {
                throw new IllegalArgumentException("A value needs a key and a default");
            }
            Section parent = current;
            for (String key : path.subList(0, path.size() - 1)) {
                parent = section(parent, key, new Pending());
            }
            List<String> full = new ArrayList<>(parent.getPath());
            full.add(path.get(path.size() - 1));
            EnumValue<E> value = new EnumValue<>(full, take(), defaultValue);
            parent.children.add(value);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (current != root) {
                throw new IllegalStateException("build() with unclosed section " + current.getPath());
            }
            return new ModConfigSpec(root, values);
        }

        private Pending take() {
            Pending taken = pending;
            pending = new Pending();
            return taken;
        }

        /** An existing section of that key is re-entered; otherwise one is made with the given metadata. */
        private static Section section(Section parent, String key, Pending meta) {
            for (Entry child : parent.children) {
                if (child instanceof Section section && section.getKey().equals(key)) {
                    return section;
                }
            }
            List<String> path = new ArrayList<>(parent.getPath());
            path.add(key);
            Section section = new Section(path, meta);
            parent.children.add(section);
            return section;
        }
    }
}
