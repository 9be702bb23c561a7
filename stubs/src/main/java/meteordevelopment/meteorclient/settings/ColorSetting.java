// Stand-in for Meteor's ColorSetting (an RGBA colour; text form "r g b a").
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

import meteordevelopment.meteorclient.utils.render.color.SettingColor;

public class ColorSetting extends Setting<SettingColor> {
    private ColorSetting(String name, String description, SettingColor defaultValue, Consumer<SettingColor> onChanged, IVisible visible) {
        super(name, description, defaultValue, onChanged, visible);
    }

    @Override
    protected SettingColor copy(SettingColor value) {
        return value == null ? null : new SettingColor(value);
    }

    @Override
    protected boolean isValueValid(SettingColor value) {
        return inByte(value.r) && inByte(value.g) && inByte(value.b) && inByte(value.a);
    }

    private static boolean inByte(int v) {
        return v >= 0 && v <= 255;
    }

    @Override
    protected SettingColor parseImpl(String text) {
        // Also accepts commas and three parts, with alpha then 255, so "10,20,30" gives 10 20 30
        // 255; Meteor's parse wants four space-separated numbers.
        String[] parts = text.split("[\\s,]+");
        if (parts.length != 3 && parts.length != 4) return null;
        try {
            int r = Integer.parseInt(parts[0]);
            int g = Integer.parseInt(parts[1]);
            int b = Integer.parseInt(parts[2]);
            int a = parts.length == 4 ? Integer.parseInt(parts[3]) : 255;
            return new SettingColor(r, g, b, a);
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String asString() {
        return value.r + " " + value.g + " " + value.b + " " + value.a;
    }

    public static class Builder extends SettingBuilder<Builder, SettingColor, ColorSetting> {
        public Builder() {
            super(new SettingColor());
        }

        public Builder defaultValue(int r, int g, int b, int a) {
            return defaultValue(new SettingColor(r, g, b, a));
        }

        @Override
        public ColorSetting build() {
            return new ColorSetting(name, description, defaultValue, onChanged, visible);
        }
    }
}
