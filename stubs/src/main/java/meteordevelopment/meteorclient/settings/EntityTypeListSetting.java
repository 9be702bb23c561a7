// Stand-in for Meteor's EntityTypeListSetting (a set of entity types, stored by registry id).
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class EntityTypeListSetting extends Setting<Set<class_1299<?>>> {
    private EntityTypeListSetting(String name, String description, Set<class_1299<?>> defaultValue, Consumer<Set<class_1299<?>>> onChanged, IVisible visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    protected Set<class_1299<?>> copy(Set<class_1299<?>> value) {
        return value == null ? null : new LinkedHashSet<>(value);
    }

    /** Comma separated entity type ids; unknown ids are skipped. */
    @Override
    protected Set<class_1299<?>> parseImpl(String text) {
        Set<class_1299<?>> out = new LinkedHashSet<>();
        for (String part : text.split(",")) {
            if (part.isBlank()) continue;
            try {
                class_1299<?> type = class_7923.field_41177.method_63535(class_2960.method_60654(part.trim()));
                if (type != null) out.add(type);
            }
            catch (RuntimeException ignored) {
                // not an id
            }
        }
        return out;
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (class_1299<?> type : value) ids.add(class_7923.field_41177.method_10221(type).toString());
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

    public static class Builder extends SettingBuilder<Builder, Set<class_1299<?>>, EntityTypeListSetting> {
        public Builder() {
            super(new LinkedHashSet<>());
        }

        public Builder defaultValue(class_1299<?>... types) {
            return defaultValue(new LinkedHashSet<>(Arrays.asList(types)));
        }

        @Override
        public EntityTypeListSetting build() {
            return new EntityTypeListSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
