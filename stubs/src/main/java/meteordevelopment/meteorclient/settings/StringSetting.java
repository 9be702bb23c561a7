// Stand-in for Meteor's StringSetting.
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

public class StringSetting extends Setting<String> {
    public final boolean wide;

    private StringSetting(String name, String description, String defaultValue, Consumer<String> onChanged, IVisible visible, boolean wide) {
        super(name, description, defaultValue, onChanged, visible);
        this.wide = wide;
    }

    @Override
    protected String parseImpl(String text) {
        return text;
    }

    @Override
    public boolean parse(String text) {
        // Strings are kept as typed, spaces included.
        return set(text == null ? "" : text);
    }

    public static class Builder extends SettingBuilder<Builder, String, StringSetting> {
        private boolean wide;

        public Builder() {
            super("");
        }

        /** Shown in a wide text box. */
        public Builder wide() {
            this.wide = true;
            return this;
        }

        @Override
        public StringSetting build() {
            return new StringSetting(name, description, defaultValue, onChanged, visible, wide);
        }
    }
}
