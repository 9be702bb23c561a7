// Stand-in for Meteor's BaritoneUtils: whether a path manager that can walk is present (the straight one is).
package meteordevelopment.meteorclient.pathing;

public final class BaritoneUtils {
    public static boolean IS_AVAILABLE = true;

    private BaritoneUtils() {
    }
}
