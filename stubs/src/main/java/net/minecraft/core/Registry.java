// Stand-in for Minecraft's Registry: id <-> value maps in registration order, with tags read from data.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, List<JsonElement>> tagFiles = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.registerHolder(id, value);
        return value;
    }

    /**
     * Registration is accepted at any time, unlike Minecraft, whose registries reject it once they
     * are frozen after loading.
     */
    public Holder.Reference<T> registerHolder(Identifier id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.identifier());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    /**
     * Minecraft's defaulted registries, such as items and blocks, give their default entry for an
     * unknown id. Here every registry gives null.
     */
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> resourceKey) {
        return Optional.ofNullable(byId.get(resourceKey.identifier()));
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> resourceKey) {
        return get(resourceKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key.identifier() + ": " + resourceKey.identifier()));
    }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) {
            throw new IllegalStateException("Unregistered value in " + key.identifier() + ": " + value);
        }
        return holder;
    }

    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    public int size() {
        return byId.size();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }

    /**
     * Resolves the tag from every data/<namespace>/tags/<registry>/<path>.json on the classpath,
     * against what is registered now; optional entries whose id is unregistered are skipped.
     */
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        Set<Holder<T>> members = new LinkedHashSet<>();
        resolve(tag, members, new LinkedHashSet<>());
        return members;
    }

    private void resolve(TagKey<T> tag, Set<Holder<T>> members, Set<TagKey<T>> seen) {
        if (!seen.add(tag)) {
            return;
        }
        for (JsonElement entry : tagFiles.computeIfAbsent(tag, this::readTagFiles)) {
            String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            if (id.startsWith("#")) {
                resolve(TagKey.create(key, Identifier.parse(id.substring(1))), members, seen);
            } else {
                // Every unregistered id is skipped, required or not, and the entries of all
                // matching files are merged, with replace ignored. Minecraft fails a tag that is
                // missing a required entry, and lets replace drop earlier files' entries.
                Holder.Reference<T> holder = byId.get(Identifier.parse(id));
                if (holder != null) {
                    members.add(holder);
                }
            }
        }
    }

    private List<JsonElement> readTagFiles(TagKey<T> tag) {
        String path = "data/" + tag.location().getNamespace() + "/tags/" + key.identifier().getPath() + "/"
            + tag.location().getPath() + ".json";
        List<JsonElement> entries = new ArrayList<>();
        try {
            Enumeration<URL> files = Registry.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").forEach(entries::add);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }
}
