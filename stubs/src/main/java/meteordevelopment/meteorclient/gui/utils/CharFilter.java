// Stand-in for Meteor's CharFilter: decides whether a typed character is accepted by a text box.
package meteordevelopment.meteorclient.gui.utils;

@FunctionalInterface
public interface CharFilter {
    boolean filter(String text, char c);
}
