// Stand-in for Meteor's WTextBox: editable text; action runs on each edit, actionOnUnfocused when focus leaves.
package meteordevelopment.meteorclient.gui.widgets.input;

import meteordevelopment.meteorclient.gui.utils.CharFilter;
import meteordevelopment.meteorclient.gui.widgets.WWidget;

public class WTextBox extends WWidget {
    private String text;
    private final CharFilter filter;
    private boolean focused;

    public Runnable action;
    public Runnable actionOnUnfocused;

    public WTextBox(String text, CharFilter filter) {
        this.text = text == null ? "" : text;
        this.filter = filter;
    }

    public String get() {
        return text;
    }

    /** Replaces the text without running the action, as code does. */
    public void set(String text) {
        this.text = text;
    }

    /** Types characters at the end as a user would: each one the filter accepts is added and the action runs. */
    public void type(String characters) {
        setFocused(true);
        for (char c : characters.toCharArray()) {
            if (filter != null && !filter.filter(text, c)) continue;
            text += c;
            if (action != null) action.run();
        }
    }

    /** Deletes the last character as backspace does, then runs the action. */
    public void backspace() {
        setFocused(true);
        if (text.isEmpty()) return;
        text = text.substring(0, text.length() - 1);
        if (action != null) action.run();
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        boolean was = this.focused;
        this.focused = focused;
        if (was && !focused && actionOnUnfocused != null) actionOnUnfocused.run();
    }

    @Override
    public String toString() {
        return "WTextBox \"" + text + "\"";
    }
}
