// Stand-in for NeoForge's ICondition: a recipe condition, plus the host step that checks a recipe JSON's "neoforge:conditions".
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    /** The context recipe loading gives: tags answered from the tag data loaded for each registry. */
    IContext LOADED_TAGS = new IContext() {
        @Override
        public <T> Iterable<Holder<T>> getTag(TagKey<T> key) {
            return BuiltInRegistries.byKey(key.registry()).getTagOrEmpty(key);
        }
    };

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /**
     * Host side of recipe loading: true when the recipe has no "neoforge:conditions" or every
     * listed condition passes. Each entry is decoded by the codec registered under its "type";
     * an unknown type is an error, as a broken recipe file would be.
     */
    static boolean conditionsMatch(JsonObject recipe) {
        if (!recipe.has("neoforge:conditions")) {
            return true;
        }
        for (JsonElement element : recipe.getAsJsonArray("neoforge:conditions")) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("type")) {
                throw new IllegalArgumentException("Condition without \"type\": " + entry);
            }
            Identifier type = Identifier.parse(entry.get("type").getAsString());
            MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(type);
            if (codec == null) {
                throw new IllegalArgumentException("Unknown condition type: " + type);
            }
            if (!codec.decode(entry).test(LOADED_TAGS)) {
                return false;
            }
        }
        return true;
    }

    interface IContext {
        <T> Iterable<Holder<T>> getTag(TagKey<T> key);
    }
}
