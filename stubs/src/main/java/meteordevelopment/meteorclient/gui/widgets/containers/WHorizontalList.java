// Stand-in for Meteor's WHorizontalList: children left to right.
package meteordevelopment.meteorclient.gui.widgets.containers;

public class WHorizontalList extends WContainer {
}
