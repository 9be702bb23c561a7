// Stand-in for Meteor's WButton: a pressable with a label.
package meteordevelopment.meteorclient.gui.widgets.pressable;

public class WButton extends WPressable {
    private String text;

    public WButton(String text) {
        this.text = text;
    }

    public void set(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "WButton \"" + text + "\"";
    }
}
