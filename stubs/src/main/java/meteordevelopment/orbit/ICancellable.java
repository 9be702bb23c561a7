// Stand-in for orbit's ICancellable (an event a handler may cancel).
package meteordevelopment.orbit;

public interface ICancellable {
    void setCancelled(boolean cancelled);

    default void cancel() {
        setCancelled(true);
    }

    boolean isCancelled();
}
