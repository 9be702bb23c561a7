// Stand-in for Meteor's PathManagers: the path manager in use.
package meteordevelopment.meteorclient.pathing;

public final class PathManagers {
    private static IPathManager INSTANCE;

    private PathManagers() {
    }

    public static synchronized IPathManager get() {
        if (INSTANCE == null) INSTANCE = new StraightPathManager();
        return INSTANCE;
    }
}
