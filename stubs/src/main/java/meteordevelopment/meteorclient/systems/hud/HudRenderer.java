// Stand-in for Meteor's HudRenderer: records the text and quads HUD elements draw, with a fixed-width font.
package meteordevelopment.meteorclient.systems.hud;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.Color;

public class HudRenderer {
    /** Pixels per character (formatting codes take none) and per line. */
    public static final double CHAR_WIDTH = 6;
    public static final double LINE_HEIGHT = 9;

    public record Text(String text, double x, double y, Color color, boolean shadow) {
    }

    public record Quad(double x, double y, double width, double height, Color color) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Quad> quads = new ArrayList<>();

    /** Draws text; returns the x just after it. */
    public double text(String text, double x, double y, Color color, boolean shadow) {
        texts.add(new Text(text, x, y, color == null ? null : new Color(color), shadow));
        return x + textWidth(text, shadow);
    }

    public double textWidth(String text, boolean shadow) {
        return visibleLength(text) * CHAR_WIDTH;
    }

    public double textWidth(String text) {
        return textWidth(text, false);
    }

    public double textHeight(boolean shadow) {
        return LINE_HEIGHT;
    }

    public double textHeight() {
        return textHeight(false);
    }

    public void quad(double x, double y, double width, double height, Color color) {
        quads.add(new Quad(x, y, width, height, color == null ? null : new Color(color)));
    }

    /** The strings drawn so far, in order. */
    public List<String> strings() {
        List<String> out = new ArrayList<>();
        for (Text text : texts) out.add(text.text());
        return out;
    }

    private static int visibleLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
                continue;
            }
            length++;
        }
        return length;
    }
}
