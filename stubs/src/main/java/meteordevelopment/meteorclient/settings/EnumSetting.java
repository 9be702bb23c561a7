// Stand-in for Meteor's EnumSetting (one constant of an enum).
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

public class EnumSetting<T extends Enum<?>> extends Setting<T> {
    private EnumSetting(String name, String description, T defaultValue, Consumer<T> onChanged, IVisible visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    /** Every constant of the enum, in declaration order. */
    @SuppressWarnings("unchecked")
    public T[] values() {
        return (T[]) defaultValue.getDeclaringClass().getEnumConstants();
    }

    @Override
    protected T parseImpl(String text) {
        for (T constant : values()) if (constant.name().equalsIgnoreCase(text)) return constant;
        return null;
    }

    @Override
    public String asString() {
        return value.name();
    }

    public static class Builder<T extends Enum<?>> extends SettingBuilder<Builder<T>, T, EnumSetting<T>> {
        public Builder() {
            super(null);
        }

        @Override
        public EnumSetting<T> build() {
            if (defaultValue == null) throw new IllegalStateException("EnumSetting " + name + " needs a default value");
            return new EnumSetting<>(name, description, defaultValue, onChanged, visible);
        }
    }
}
