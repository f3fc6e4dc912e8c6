// Stand-in for Minecraft's CreativeModeTab: a titled tab whose display generator runs when the host builds it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.generator = generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    public ItemStack getIconItem() {
        // The icon supplier runs on every call in this stub, whereas Minecraft builds the icon
        // stack once and keeps it.
        return iconGenerator.get();
    }

    /** The host's part: runs the tab's generator afresh and keeps the stacks in the order given. */
    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        generator.accept(parameters, item -> displayItems.add(new ItemStack(item)));
    }

    public List<ItemStack> getDisplayItems() {
        return List.copyOf(displayItems);
    }

    public interface Output {
        void accept(Item item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /**
     * Carries only the permission flag here; Minecraft's parameters also carry the enabled feature
     * flags and a registry lookup.
     */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public static final class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (parameters, output) -> { };

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(title, icon, generator);
        }
    }
}
