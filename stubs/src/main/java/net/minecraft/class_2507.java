// Stand-in for Minecraft's NbtIo (intermediary class_2507): writes a compound to a file and reads
// it back, in this stand-in's own plain binary format (type ids and payloads through DataOutput).
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_2507 {
    private static final int MAGIC = 0x4E425431; // "NBT1"
    private static final int MAX_DEPTH = 512;

    private class_2507() {
    }

    /** Writes the compound to the file, replacing it. */
    public static void method_10630(class_2487 compound, Path path) throws IOException {
        try (OutputStream file = Files.newOutputStream(path);
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(file))) {
            // Minecraft's NbtIo cannot read these files, since it expects a root type byte and
            // name where this magic number sits.
            out.writeInt(MAGIC);
            compound.method_10713(out);
        }
    }

    /** Reads the compound from the file, or null when the file does not exist. */
    public static class_2487 method_10633(Path path) throws IOException {
        if (!Files.exists(path)) return null;
        try (InputStream file = Files.newInputStream(path);
             DataInputStream in = new DataInputStream(new BufferedInputStream(file))) {
            if (in.readInt() != MAGIC) throw new IOException("Not an NBT file of this format: " + path);
            return readCompound(in, 0);
        }
    }

    private static class_2520 read(byte type, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) throw new IOException("NBT tree too deep");
        switch (type) {
            case class_2520.BYTE_TYPE:
                return class_2481.method_23233(in.readByte());
            case class_2520.STRING_TYPE: {
                int length = in.readInt();
                if (length < 0) throw new IOException("Negative string length " + length);
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                return class_2519.method_23256(new String(bytes, StandardCharsets.UTF_8));
            }
            case class_2520.LIST_TYPE: {
                int size = in.readInt();
                if (size < 0) throw new IOException("Negative list size " + size);
                class_2499 list = new class_2499();
                // Each element carries its own type byte here, while Minecraft's format writes one
                // element type for the whole list before its length.
                for (int i = 0; i < size; i++) list.add(read(in.readByte(), in, depth + 1));
                return list;
            }
            case class_2520.COMPOUND_TYPE:
                return readCompound(in, depth + 1);
            default:
                throw new IOException("Unknown NBT type " + type);
        }
    }

    private static class_2487 readCompound(DataInput in, int depth) throws IOException {
        class_2487 compound = new class_2487();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            compound.method_10566(key, read(type, in, depth));
        }
        return compound;
    }
}
