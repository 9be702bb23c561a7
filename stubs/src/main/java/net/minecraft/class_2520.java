// Stand-in for Minecraft's NbtElement, one value of an NBT tree (intermediary class_2520).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte BYTE_TYPE = 1;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;

    /** The type id: 1 byte, 8 string, 9 list, 10 compound. */
    byte method_10711();

    /** Writes the payload (without the type id). */
    void method_10713(DataOutput output) throws IOException;

    class_2520 method_10707();
}
