// Stand-in for Meteor's WPlus: a "+" pressable.
package meteordevelopment.meteorclient.gui.widgets.pressable;

public class WPlus extends WPressable {
    @Override
    public String toString() {
        return "WPlus";
    }
}
