// Stand-in for Meteor's Color (8-bit red, green, blue and alpha).
package meteordevelopment.meteorclient.utils.render.color;

public class Color {
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color BLACK = new Color(0, 0, 0);

    public int r, g, b, a;

    public Color() {
        this(255, 255, 255, 255);
    }

    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    /**
     * Keeps values as given, unlike Meteor's Color, which clamps each channel to 0–255; only
     * getPacked masks them to 8 bits here.
     */
    public Color(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public Color(Color color) {
        this(color.r, color.g, color.b, color.a);
    }

    public Color set(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    public Color set(Color color) {
        return set(color.r, color.g, color.b, color.a);
    }

    public Color copy() {
        return new Color(this);
    }

    /** ARGB packed into one int. */
    public int getPacked() {
        return ((a & 255) << 24) | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color c && c.r == r && c.g == g && c.b == b && c.a == a;
    }

    @Override
    public int hashCode() {
        return getPacked();
    }

    @Override
    public String toString() {
        return r + " " + g + " " + b + " " + a;
    }
}
