// Stand-in for Meteor's SettingColor (the colour a ColorSetting holds).
package meteordevelopment.meteorclient.utils.render.color;

/**
 * Has no rainbow mode, unlike Meteor's SettingColor.
 */
public class SettingColor extends Color {
    public SettingColor() {
        super();
    }

    public SettingColor(int r, int g, int b) {
        super(r, g, b);
    }

    public SettingColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }

    public SettingColor(Color color) {
        super(color);
    }

    @Override
    public SettingColor copy() {
        return new SettingColor(this);
    }
}
