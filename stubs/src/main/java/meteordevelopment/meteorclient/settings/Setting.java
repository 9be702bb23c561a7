// Stand-in for Meteor's Setting: a named, typed value with a default, a visibility rule and a change callback.
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;
import java.util.function.Supplier;

import meteordevelopment.meteorclient.utils.Utils;
import net.minecraft.class_2487;

public abstract class Setting<T> implements Supplier<T> {
    public final String name;
    public final String title;
    public final String description;
    private final IVisible visible;
    private final Consumer<T> onChanged;
    protected final T defaultValue;
    protected T value;

    protected Setting(String name, String description, T defaultValue, Consumer<T> onChanged, IVisible visible) {
        this.name = name;
        this.title = Utils.nameToTitle(name);
        this.description = description == null ? "" : description;
        this.defaultValue = defaultValue;
        this.onChanged = onChanged;
        this.visible = visible;
        this.value = copy(defaultValue);
    }

    @Override
    public T get() {
        return value;
    }

    /** Stores the value when it is valid for this setting (inside its bounds, if any), then calls onChanged. */
    public boolean set(T value) {
        if (value == null || !isValueValid(value)) return false;
        this.value = copy(value);
        changed();
        return true;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void reset() {
        value = copy(defaultValue);
        changed();
    }

    /** Parses the text form of a value and sets it; false when it does not parse. */
    public boolean parse(String text) {
        T parsed = parseImpl(text == null ? "" : text.trim());
        return parsed != null && set(parsed);
    }

    public boolean isVisible() {
        return visible == null || visible.isVisible();
    }

    protected void changed() {
        if (onChanged != null) onChanged.accept(value);
    }

    protected boolean isValueValid(T value) {
        return true;
    }

    /** A copy of mutable values (lists, colours); immutable ones are returned as they are. */
    protected T copy(T value) {
        return value;
    }

    protected abstract T parseImpl(String text);

    /** The text form that parse reads back. */
    public String asString() {
        return String.valueOf(value);
    }

    public void save(class_2487 tag) {
        tag.method_10582(name, asString());
    }

    public void load(class_2487 tag) {
        if (tag.method_10545(name)) parse(tag.method_68564(name, ""));
    }

    @Override
    public String toString() {
        return name + " = " + asString();
    }

    @SuppressWarnings("unchecked")
    public abstract static class SettingBuilder<B, V, S> {
        protected String name = "undefined";
        protected String description = "";
        protected V defaultValue;
        protected IVisible visible;
        protected Consumer<V> onChanged;

        protected SettingBuilder(V defaultValue) {
            this.defaultValue = defaultValue;
        }

        public B name(String name) {
            this.name = name;
            return (B) this;
        }

        public B description(String description) {
            this.description = description;
            return (B) this;
        }

        public B defaultValue(V defaultValue) {
            this.defaultValue = defaultValue;
            return (B) this;
        }

        public B visible(IVisible visible) {
            this.visible = visible;
            return (B) this;
        }

        public B onChanged(Consumer<V> onChanged) {
            this.onChanged = onChanged;
            return (B) this;
        }

        public abstract S build();
    }
}
