// Stand-in for Meteor's WLabel: a line of text with a colour.
package meteordevelopment.meteorclient.gui.widgets;

import meteordevelopment.meteorclient.utils.render.color.Color;

public class WLabel extends WWidget {
    protected String text;
    public Color color;
    public final boolean title;

    public WLabel(String text, boolean title) {
        this.text = text;
        this.title = title;
    }

    public WLabel color(Color color) {
        this.color = color;
        return this;
    }

    /**
     * Only stores the text; Meteor's also invalidates layout when width changes.
     */
    public void set(String text) {
        this.text = text;
    }

    public String get() {
        return text;
    }

    @Override
    public String toString() {
        return "WLabel \"" + text + "\"";
    }
}
