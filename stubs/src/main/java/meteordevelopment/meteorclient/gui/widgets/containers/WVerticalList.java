// Stand-in for Meteor's WVerticalList: children stacked top to bottom.
package meteordevelopment.meteorclient.gui.widgets.containers;

public class WVerticalList extends WContainer {
}
