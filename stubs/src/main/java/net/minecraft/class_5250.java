// Stand-in for Minecraft's MutableText (intermediary class_5250): literal content, a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        // This gives a read-only view of the siblings, while Minecraft's MutableText hands back
        // its own sibling list, which callers can change.
        return Collections.unmodifiableList(siblings);
    }

    @Override
    public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parentStyle) {
        class_2583 merged = style.method_27702(parentStyle);
        if (!content.isEmpty()) {
            Optional<T> result = visitor.accept(merged, content);
            if (result.isPresent()) return result;
        }
        for (class_2561 sibling : siblings) {
            Optional<T> result = sibling.method_27658(visitor, merged);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_5250 other)) return false;
        return content.equals(other.content) && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, style, siblings);
    }

    @Override
    public String toString() {
        return "literal{" + content + "}" + (style.method_10967() ? "" : "[" + style + "]") + (siblings.isEmpty() ? "" : siblings);
    }
}
