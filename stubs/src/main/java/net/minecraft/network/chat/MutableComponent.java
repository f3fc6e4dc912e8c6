// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : Language.MAP.getOrDefault(key, key));
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return Collections.unmodifiableList(siblings);
    }

    /** Siblings are copied too, so restyling any part of the copy leaves the original alone. */
    @Override
    public MutableComponent copy() {
        // Minecraft's copy puts the same sibling objects into its new list rather than copying
        // each one.
        MutableComponent copy = new MutableComponent(text, key);
        copy.style = style;
        siblings.forEach(sibling -> copy.siblings.add(sibling.copy()));
        return copy;
    }

    /** Every assets/<namespace>/lang/en_us.json on the classpath, read once on first use. */
    private static final class Language {
        static final Map<String, String> MAP = load();

        private static Map<String, String> load() {
            Map<String, String> map = new HashMap<>();
            ClassLoader loader = MutableComponent.class.getClassLoader();
            try {
                for (String namespace : namespaces(loader)) {
                    for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                map.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure here fails Language's class initialization, so the first translated
                // getString throws ExceptionInInitializerError and later ones
                // NoClassDefFoundError. Minecraft's language loader logs a file it cannot read and
                // goes on.
                throw new IllegalStateException("Could not read the language files", e);
            }
            return map;
        }

        /** The folder names under each classpath root's assets folder, from directories and jars alike. */
        private static TreeSet<String> namespaces(ClassLoader loader) throws Exception {
            TreeSet<String> namespaces = new TreeSet<>();
            for (URL url : Collections.list(loader.getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Path.of(url.toURI()))) {
                        dirs.filter(Files::isDirectory).forEach(dir -> namespaces.add(dir.getFileName().toString()));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection jar = (JarURLConnection) url.openConnection();
                    jar.getJarFile().stream().map(entry -> entry.getName().split("/"))
                            .filter(parts -> parts.length > 1 && parts[0].equals("assets"))
                            .forEach(parts -> namespaces.add(parts[1]));
                }
            }
            return namespaces;
        }
    }
}
