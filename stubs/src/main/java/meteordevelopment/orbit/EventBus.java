// Stand-in for orbit's EventBus: finds @EventHandler methods by reflection and calls them by priority.
package meteordevelopment.orbit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, Class<?> type, int priority) {
        void call(Object event) {
            try {
                method.invoke(owner instanceof Class<?> ? null : owner, event);
            }
            catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException r) throw r;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException(cause);
            }
            catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private final Map<Object, List<Listener>> byOwner = new IdentityHashMap<>();
    private final Map<Class<?>, List<Listener>> byType = new ConcurrentHashMap<>();

    @Override
    public synchronized void subscribe(Object object) {
        if (object == null || byOwner.containsKey(object)) return;
        boolean statics = object instanceof Class<?>;
        Class<?> start = statics ? (Class<?>) object : object.getClass();

        List<Listener> found = new ArrayList<>();
        for (Class<?> c = start; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.getParameterCount() != 1) continue;
                if (Modifier.isStatic(method.getModifiers()) != statics) continue;
                // Handlers are called through reflection, so a subscriber's package needs no
                // registered lambda factory, unlike orbit, which throws when none is registered.
                method.setAccessible(true);
                found.add(new Listener(object, method, method.getParameterTypes()[0], handler.priority()));
            }
            if (statics) break;
        }

        byOwner.put(object, found);
        for (Listener listener : found) {
            List<Listener> list = byType.computeIfAbsent(listener.type(), k -> new CopyOnWriteArrayList<>());
            // Higher priority first; equal priorities keep subscription order.
            int i = 0;
            while (i < list.size() && list.get(i).priority() >= listener.priority()) i++;
            list.add(i, listener);
        }
    }

    @Override
    public synchronized void unsubscribe(Object object) {
        List<Listener> found = byOwner.remove(object);
        if (found == null) return;
        for (Listener listener : found) {
            List<Listener> list = byType.get(listener.type());
            if (list != null) list.remove(listener);
        }
    }

    @Override
    public synchronized boolean isListening(Object object) {
        return byOwner.containsKey(object);
    }

    @Override
    public <T> T post(T event) {
        if (event == null) return null;
        List<Listener> list = byType.get(event.getClass());
        if (list == null) return event;
        // A cancelled event still reaches the later handlers, as orbit does.
        for (Listener listener : list) listener.call(event);
        return event;
    }
}
