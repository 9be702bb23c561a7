// Stand-in for Minecraft's StringVisitable with its StyledVisitor (intermediary class_5348, class_5348.class_5246).
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    /**
     * Calls the visitor with each piece of text and its style (merged onto the given style), in
     * order, until the visitor returns a value; that value is returned, empty otherwise.
     */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    // Stand-in for StringVisitable.StyledVisitor.
    @FunctionalInterface
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String asString);
    }
}
