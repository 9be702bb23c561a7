// Stand-in helper for discord-ipc's framing: op code and length as little-endian ints, then UTF-8 JSON.
package meteordevelopment.discordipc;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class IpcFrames {
    /** System property naming the one folder to look for (and, for the stand-in Discord, to create) discord-ipc-N in. */
    public static final String DIR_PROPERTY = "discordipc.dir";

    public record Frame(Opcode opcode, JsonObject data) {
    }

    private IpcFrames() {
    }

    public static void write(WritableByteChannel channel, Opcode opcode, JsonObject data) throws IOException {
        byte[] json = data.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(8 + json.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(opcode.ordinal()).putInt(json.length).put(json).flip();
        synchronized (channel) {
            while (buffer.hasRemaining()) channel.write(buffer);
        }
    }

    /** The next frame; EOFException when the other side closed. */
    public static Frame read(ReadableByteChannel channel) throws IOException {
        ByteBuffer header = readFully(channel, 8).order(ByteOrder.LITTLE_ENDIAN);
        int op = header.getInt();
        int length = header.getInt();
        if (length < 0 || length > 1 << 20) throw new IOException("Bad IPC frame length " + length);
        String json = StandardCharsets.UTF_8.decode(readFully(channel, length)).toString();
        Opcode opcode = Opcode.valueOf(op);
        if (opcode == null) throw new IOException("Unknown IPC op code " + op);
        return new Frame(opcode, json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject());
    }

    private static ByteBuffer readFully(ReadableByteChannel channel, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) throw new EOFException("IPC connection closed");
        }
        buffer.flip();
        return buffer;
    }

    /**
     * The folders searched for discord-ipc-0..9, as Discord clients do: XDG_RUNTIME_DIR, TMPDIR,
     * TMP, TEMP, then /tmp. The system property discordipc.dir replaces the list with one folder.
     */
    public static List<Path> folders() {
        List<Path> folders = new ArrayList<>();
        String override = System.getProperty(DIR_PROPERTY);
        if (override != null && !override.isBlank()) {
            folders.add(Path.of(override));
            return folders;
        }
        for (String variable : new String[] {"XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP"}) {
            String value = System.getenv(variable);
            if (value != null && !value.isBlank()) folders.add(Path.of(value));
        }
        folders.add(Path.of("/tmp"));
        return folders;
    }

    /** The first existing discord-ipc-N socket, or null. */
    public static Path findSocket() {
        for (Path folder : folders()) {
            for (int i = 0; i < 10; i++) {
                Path socket = folder.resolve("discord-ipc-" + i);
                if (Files.exists(socket)) return socket;
            }
        }
        return null;
    }
}
