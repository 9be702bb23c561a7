// Stand-in for Meteor's WMinus: a "-" pressable.
package meteordevelopment.meteorclient.gui.widgets.pressable;

public class WMinus extends WPressable {
    @Override
    public String toString() {
        return "WMinus";
    }
}
