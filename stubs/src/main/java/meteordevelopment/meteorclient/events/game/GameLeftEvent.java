// Stand-in for Meteor's GameLeftEvent (posted when the world is left).
package meteordevelopment.meteorclient.events.game;

public class GameLeftEvent {
    private static final GameLeftEvent INSTANCE = new GameLeftEvent();

    public static GameLeftEvent get() {
        return INSTANCE;
    }
}
