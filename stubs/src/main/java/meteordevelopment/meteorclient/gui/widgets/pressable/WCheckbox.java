// Stand-in for Meteor's WCheckbox: pressing flips `checked`, then runs the action.
package meteordevelopment.meteorclient.gui.widgets.pressable;

public class WCheckbox extends WPressable {
    public boolean checked;

    public WCheckbox(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected void onPressed() {
        checked = !checked;
    }

    @Override
    public String toString() {
        return "WCheckbox " + (checked ? "[x]" : "[ ]");
    }
}
