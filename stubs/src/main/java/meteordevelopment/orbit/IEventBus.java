// Stand-in for orbit's IEventBus.
package meteordevelopment.orbit;

public interface IEventBus {
    /** Registers the @EventHandler methods of an object; a Class registers its static ones. */
    void subscribe(Object object);

    void unsubscribe(Object object);

    boolean isListening(Object object);

    <T> T post(T event);
}
