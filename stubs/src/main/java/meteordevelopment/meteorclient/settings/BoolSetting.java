// Stand-in for Meteor's BoolSetting.
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

public class BoolSetting extends Setting<Boolean> {
    private BoolSetting(String name, String description, Boolean defaultValue, Consumer<Boolean> onChanged, IVisible visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    protected Boolean parseImpl(String text) {
        // Also takes on and off, which Meteor's BoolSetting does not.
        if (text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("on")) return true;
        if (text.equalsIgnoreCase("false") || text.equals("0") || text.equalsIgnoreCase("off")) return false;
        if (text.equalsIgnoreCase("toggle")) return !get();
        return null;
    }

    public static class Builder extends SettingBuilder<Builder, Boolean, BoolSetting> {
        public Builder() {
            super(false);
        }

        @Override
        public BoolSetting build() {
            return new BoolSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
