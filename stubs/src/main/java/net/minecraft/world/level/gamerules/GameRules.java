// Stand-in for Minecraft's GameRules: a level's rule values, defaulting per rule.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keep_inventory", false);
    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    public <T> void set(GameRule<T> rule, T value) {
        values.put(rule, value);
    }

    public record GameRule<T>(String name, T defaultValue) {
    }
}
