// Stand-in for Minecraft's NbtString (intermediary class_2519).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public record class_2519(String value) implements class_2520 {
    public class_2519 {
        Objects.requireNonNull(value, "Null string not allowed");
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override
    public byte method_10711() {
        return STRING_TYPE;
    }

    @Override
    public void method_10713(DataOutput output) throws IOException {
        // Length-prefixed UTF-8, so strings of any length fit.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Minecraft's NbtString uses writeUTF instead, with a two-byte length and modified UTF-8.
        output.writeInt(bytes.length);
        output.write(bytes);
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
