// Stand-in for Minecraft's Style (intermediary class_2583): colour and formatting of a text part;
// null values are taken from the parent style.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
    }

    /** The colour as 0xRRGGBB, or null. */
    public Integer method_10973() {
        // Minecraft's Style returns a TextColor object here; this stub returns the raw Integer.
        return color;
    }

    public boolean method_10984() {
        return Boolean.TRUE.equals(bold);
    }

    public boolean method_10966() {
        return Boolean.TRUE.equals(italic);
    }

    public boolean method_10965() {
        return Boolean.TRUE.equals(underlined);
    }

    public boolean method_10967() {
        return this.equals(field_24360);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, italic, underlined);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined);
    }

    /** This style with its unset values taken from parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) return parent;
        if (parent == field_24360) return this;
        return new class_2583(
            color != null ? color : parent.color,
            bold != null ? bold : parent.bold,
            italic != null ? italic : parent.italic,
            underlined != null ? underlined : parent.underlined
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_2583 other)) return false;
        return Objects.equals(color, other.color) && Objects.equals(bold, other.bold)
            && Objects.equals(italic, other.italic) && Objects.equals(underlined, other.underlined);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "null" : String.format("#%06X", color)) + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + "}";
    }
}
