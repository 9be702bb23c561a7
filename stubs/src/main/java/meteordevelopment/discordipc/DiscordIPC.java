// Stand-in for discord-ipc's DiscordIPC: a client of Discord's local IPC socket that sets the rich presence.
package meteordevelopment.discordipc;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.SocketChannel;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * start() connects to the first discord-ipc-N socket found (see {@link IpcFrames#folders()}),
 * sends the handshake and waits up to two seconds for Discord's READY. setActivity() sends a
 * SET_ACTIVITY command. A background thread reads Discord's replies; the connection ends on
 * stop(), a CLOSE frame or end of stream.
 */
public final class DiscordIPC {
    private static final long READY_TIMEOUT_MS = 2000;

    private static SocketChannel channel;
    private static volatile boolean connected;
    private static volatile JsonObject user;
    private static volatile String lastError;

    private DiscordIPC() {
    }

    /** Connects with this application id; true once Discord answered the handshake. onReady (may be null) runs then. */
    public static synchronized boolean start(long appId, Runnable onReady) {
        if (connected) return true;
        Path socket = IpcFrames.findSocket();
        if (socket == null) {
            lastError = "no discord-ipc socket found";
            return false;
        }

        CountDownLatch ready = new CountDownLatch(1);
        SocketChannel opened;
        try {
            opened = SocketChannel.open(StandardProtocolFamily.UNIX);
            opened.connect(UnixDomainSocketAddress.of(socket));
            JsonObject handshake = new JsonObject();
            handshake.addProperty("v", 1);
            handshake.addProperty("client_id", Long.toUnsignedString(appId));
            IpcFrames.write(opened, Opcode.Handshake, handshake);
        }
        catch (IOException e) {
            lastError = e.getMessage();
            return false;
        }

        channel = opened;
        Thread reader = new Thread(() -> read(opened, ready), "Discord IPC reader");
        reader.setDaemon(true);
        reader.start();

        try {
            if (!ready.await(READY_TIMEOUT_MS, TimeUnit.MILLISECONDS) || !connected) {
                if (lastError == null) lastError = "Discord did not answer the handshake";
                close(opened);
                channel = null;
                connected = false;
                return false;
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            close(opened);
            channel = null;
            return false;
        }
        if (onReady != null) onReady.run();
        return true;
    }

    private static void read(SocketChannel from, CountDownLatch ready) {
        try {
            while (true) {
                IpcFrames.Frame frame = IpcFrames.read(from);
                switch (frame.opcode()) {
                    case Frame -> {
                        JsonObject data = frame.data();
                        if (data.has("evt") && !data.get("evt").isJsonNull() && data.get("evt").getAsString().equals("READY")) {
                            JsonObject payload = data.getAsJsonObject("data");
                            user = payload != null && payload.has("user") ? payload.getAsJsonObject("user") : null;
                            connected = true;
                            lastError = null;
                            ready.countDown();
                        }
                        else if (data.has("evt") && !data.get("evt").isJsonNull() && data.get("evt").getAsString().equals("ERROR")) {
                            lastError = String.valueOf(data.get("data"));
                        }
                    }
                    case Ping -> IpcFrames.write(from, Opcode.Pong, frame.data());
                    case Close -> {
                        lastError = frame.data().has("message") ? frame.data().get("message").getAsString() : "closed by Discord";
                        return;
                    }
                    default -> {
                    }
                }
            }
        }
        catch (IOException e) {
            if (lastError == null && !connected) lastError = e.getMessage();
        }
        finally {
            ready.countDown();
            close(from);
            synchronized (DiscordIPC.class) {
                if (channel == from) {
                    connected = false;
                    channel = null;
                }
            }
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Discord's user object from READY, or null. */
    public static JsonObject getUser() {
        return user;
    }

    /** Why the last start failed or the connection ended, or null. */
    public static String getLastError() {
        return lastError;
    }

    /** Sends the presence (null clears it); ignored while not connected. */
    public static synchronized void setActivity(RichPresence presence) {
        if (!connected || channel == null) return;
        JsonObject args = new JsonObject();
        args.addProperty("pid", ProcessHandle.current().pid());
        args.add("activity", presence == null ? JsonNull.INSTANCE : presence.toJson());

        JsonObject command = new JsonObject();
        command.addProperty("cmd", "SET_ACTIVITY");
        command.add("args", args);
        command.addProperty("nonce", UUID.randomUUID().toString());
        try {
            IpcFrames.write(channel, Opcode.Frame, command);
        }
        catch (IOException e) {
            lastError = e.getMessage();
            connected = false;
            close(channel);
            channel = null;
        }
    }

    /** Closes the connection (telling Discord first). */
    public static synchronized void stop() {
        SocketChannel open = channel;
        channel = null;
        connected = false;
        if (open == null) return;
        try {
            IpcFrames.write(open, Opcode.Close, new JsonObject());
        }
        catch (IOException ignored) {
            // already gone
        }
        close(open);
    }

    private static void close(SocketChannel channel) {
        try {
            channel.close();
        }
        catch (IOException ignored) {
            // nothing left to do
        }
    }
}
