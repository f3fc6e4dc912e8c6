// Stand-in for Minecraft's Identifier: a namespaced id such as minecraft:stone.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier(DEFAULT_NAMESPACE, path);
    }

    /** Reads namespace:path; a bare path takes the minecraft namespace. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // A leading colon, as in ":stone", throws here on the empty namespace, while Minecraft
        // reads it as minecraft:stone.
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
