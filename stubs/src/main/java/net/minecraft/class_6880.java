// Stand-in for Minecraft's RegistryEntry: a value with the key it is registered under, if any (intermediary class_6880).
package net.minecraft;

import java.util.Optional;

public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    /** An entry registered under key. */
    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** An entry that is not registered (a direct value). */
    public static <T> class_6880<T> method_40223(T value) {
        return new class_6880<>(null, value);
    }

    public T comp_349() {
        return value;
    }

    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }

    /** The id as a string, or "[unregistered]" for a direct value. */
    public String method_55840() {
        return key != null ? key.method_29177().toString() : "[unregistered]";
    }

    @Override
    public String toString() {
        return "Reference{" + method_55840() + "=" + value + "}";
    }
}
