// Stand-in for Meteor's BlockListSetting (a list of blocks, stored by registry id).
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class BlockListSetting extends Setting<List<class_2248>> {
    public final Predicate<class_2248> filter;

    private BlockListSetting(String name, String description, List<class_2248> defaultValue, Consumer<List<class_2248>> onChanged,
                             IVisible visible, Predicate<class_2248> filter) {
        super(name, description, defaultValue, onChanged, visible);
        this.filter = filter;
    }

    @Override
    protected List<class_2248> copy(List<class_2248> value) {
        return value == null ? null : new ArrayList<>(value);
    }

    /**
     * Rejects the whole list if any block fails the filter; Meteor's BlockListSetting accepts any
     * list and instead drops filtered blocks while parsing.
     */
    @Override
    protected boolean isValueValid(List<class_2248> value) {
        if (filter == null) return true;
        for (class_2248 block : value) if (!filter.test(block)) return false;
        return true;
    }

    private static class_2248 block(String id) {
        try {
            return class_7923.field_41175.method_63535(class_2960.method_60654(id));
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    /** Comma separated block ids; unknown ids are skipped. */
    @Override
    protected List<class_2248> parseImpl(String text) {
        List<class_2248> out = new ArrayList<>();
        for (String part : text.split(",")) {
            if (part.isBlank()) continue;
            class_2248 block = block(part.trim());
            if (block != null) out.add(block);
        }
        return out;
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (class_2248 block : value) ids.add(class_7923.field_41175.method_10221(block).toString());
        return ids;
    }

    @Override
    public String asString() {
        return String.join(",", ids());
    }

    @Override
    public void save(class_2487 tag) {
        StringListTags.save(tag, name, ids());
    }

    @Override
    public void load(class_2487 tag) {
        List<String> stored = StringListTags.load(tag, name);
        if (stored != null) set(parseImpl(String.join(",", stored)));
    }

    public static class Builder extends SettingBuilder<Builder, List<class_2248>, BlockListSetting> {
        private Predicate<class_2248> filter;

        public Builder() {
            super(new ArrayList<>());
        }

        public Builder defaultValue(class_2248... blocks) {
            return defaultValue(new ArrayList<>(Arrays.asList(blocks)));
        }

        public Builder filter(Predicate<class_2248> filter) {
            this.filter = filter;
            return this;
        }

        @Override
        public BlockListSetting build() {
            return new BlockListSetting(name, description, defaultValue, onChanged, visible, filter);
        }
    }
}
