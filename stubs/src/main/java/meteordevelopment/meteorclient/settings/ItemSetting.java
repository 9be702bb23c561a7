// Stand-in for Meteor's ItemSetting (one item, stored by registry id).
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ItemSetting extends Setting<class_1792> {
    private ItemSetting(String name, String description, class_1792 defaultValue, Consumer<class_1792> onChanged, IVisible visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    protected class_1792 parseImpl(String text) {
        try {
            return class_7923.field_41178.method_63535(class_2960.method_60654(text));
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String asString() {
        return class_7923.field_41178.method_10221(value).toString();
    }

    public static class Builder extends SettingBuilder<Builder, class_1792, ItemSetting> {
        public Builder() {
            super(null);
        }

        @Override
        public ItemSetting build() {
            return new ItemSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
