// Stand-in for Meteor's StringListSetting (a list of strings).
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2487;

public class StringListSetting extends Setting<List<String>> {
    private StringListSetting(String name, String description, List<String> defaultValue, Consumer<List<String>> onChanged, IVisible visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    protected List<String> copy(List<String> value) {
        return value == null ? null : new ArrayList<>(value);
    }

    /** Comma separated. */
    @Override
    protected List<String> parseImpl(String text) {
        List<String> out = new ArrayList<>();
        for (String part : text.split(",")) if (!part.isBlank()) out.add(part.trim());
        return out;
    }

    @Override
    public String asString() {
        return String.join(",", value);
    }

    @Override
    public void save(class_2487 tag) {
        StringListTags.save(tag, name, value);
    }

    @Override
    public void load(class_2487 tag) {
        List<String> stored = StringListTags.load(tag, name);
        if (stored != null) set(stored);
    }

    public static class Builder extends SettingBuilder<Builder, List<String>, StringListSetting> {
        public Builder() {
            super(new ArrayList<>());
        }

        public Builder defaultValue(String... values) {
            return defaultValue(new ArrayList<>(Arrays.asList(values)));
        }

        @Override
        public StringListSetting build() {
            return new StringListSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
