// Stand-in for the Discord desktop client's side of the local IPC: listens on discord-ipc-N and keeps the activities it is sent.
package meteordevelopment.discordipc;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Answers a handshake (v 1 and a client_id) with READY and a made-up user; rejects others with
 * CLOSE. Answers SET_ACTIVITY by keeping the activity (JsonNull for a cleared one) and echoing it
 * with the nonce, PING with PONG, CLOSE by closing.
 */
public final class StandInDiscord implements AutoCloseable {
    private final Path socket;
    private final ServerSocketChannel server;
    private final List<SocketChannel> clients = new ArrayList<>();
    private final List<String> clientIds = new ArrayList<>();
    private final List<JsonElement> activities = new ArrayList<>();
    private volatile boolean closed;

    private StandInDiscord(Path socket) throws IOException {
        this.socket = socket;
        Files.createDirectories(socket.getParent());
        Files.deleteIfExists(socket);
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(socket));
        Thread acceptor = new Thread(this::accept, "Stand-in Discord");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Listens on folder/discord-ipc-0. */
    public static StandInDiscord start(Path folder) throws IOException {
        return start(folder, 0);
    }

    public static StandInDiscord start(Path folder, int index) throws IOException {
        return new StandInDiscord(folder.resolve("discord-ipc-" + index));
    }

    public Path socket() {
        return socket;
    }

    /** The client ids of the handshakes answered, in order. */
    public synchronized List<String> clientIds() {
        return new ArrayList<>(clientIds);
    }

    /** Every activity received, in order (JsonNull for a cleared presence). */
    public synchronized List<JsonElement> activities() {
        return new ArrayList<>(activities);
    }

    /** The latest activity, or null when none was received or it was cleared. */
    public synchronized JsonObject lastActivity() {
        if (activities.isEmpty()) return null;
        JsonElement last = activities.get(activities.size() - 1);
        return last.isJsonObject() ? last.getAsJsonObject() : null;
    }

    /** Waits until at least this many activities arrived; false on timeout. */
    public synchronized boolean awaitActivities(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (activities.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    private void accept() {
        while (!closed) {
            try {
                SocketChannel client = server.accept();
                synchronized (this) {
                    clients.add(client);
                }
                Thread thread = new Thread(() -> serve(client), "Stand-in Discord client");
                thread.setDaemon(true);
                thread.start();
            }
            catch (IOException e) {
                return;
            }
        }
    }

    private void serve(SocketChannel client) {
        try (client) {
            IpcFrames.Frame hello = IpcFrames.read(client);
            JsonObject data = hello.data();
            // Any client_id is accepted here, while the Discord client closes the connection for
            // an application id it does not know.
            if (hello.opcode() != Opcode.Handshake || !data.has("v") || data.get("v").getAsInt() != 1 || !data.has("client_id")) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 4000);
                error.addProperty("message", "Invalid handshake");
                IpcFrames.write(client, Opcode.Close, error);
                return;
            }
            synchronized (this) {
                clientIds.add(data.get("client_id").getAsString());
            }
            IpcFrames.write(client, Opcode.Frame, ready());

            while (!closed) {
                IpcFrames.Frame frame = IpcFrames.read(client);
                switch (frame.opcode()) {
                    case Frame -> answer(client, frame.data());
                    case Ping -> IpcFrames.write(client, Opcode.Pong, frame.data());
                    case Close -> {
                        return;
                    }
                    default -> {
                    }
                }
            }
        }
        catch (IOException e) {
            // the client went away
        }
        finally {
            synchronized (this) {
                clients.remove(client);
            }
        }
    }

    /**
     * The READY payload carries only v and a fixed made-up user, whereas the Discord client also
     * sends a config object and the signed-in account.
     */
    private static JsonObject ready() {
        JsonObject user = new JsonObject();
        user.addProperty("id", "1");
        user.addProperty("username", "stand-in");
        user.addProperty("discriminator", "0");
        JsonObject payload = new JsonObject();
        payload.addProperty("v", 1);
        payload.add("user", user);
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", "DISPATCH");
        frame.addProperty("evt", "READY");
        frame.add("data", payload);
        return frame;
    }

    private void answer(SocketChannel client, JsonObject command) throws IOException {
        String cmd = command.has("cmd") ? command.get("cmd").getAsString() : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        if (command.has("nonce")) reply.add("nonce", command.get("nonce"));

        // Only SET_ACTIVITY is understood, so every other command the Discord client supports,
        // such as SUBSCRIBE, gets an ERROR reply here.
        if (cmd.equals("SET_ACTIVITY")) {
            JsonObject args = command.has("args") ? command.getAsJsonObject("args") : new JsonObject();
            JsonElement activity = args.has("activity") ? args.get("activity") : JsonNull.INSTANCE;
            synchronized (this) {
                activities.add(activity);
                notifyAll();
            }
            reply.add("data", activity);
            reply.add("evt", JsonNull.INSTANCE);
        }
        else {
            JsonObject error = new JsonObject();
            error.addProperty("code", 4000);
            error.addProperty("message", "Unknown command " + cmd);
            reply.add("data", error);
            reply.addProperty("evt", "ERROR");
        }
        IpcFrames.write(client, Opcode.Frame, reply);
    }

    @Override
    public void close() throws IOException {
        closed = true;
        server.close();
        synchronized (this) {
            for (SocketChannel client : clients) client.close();
            clients.clear();
        }
        Files.deleteIfExists(socket);
    }
}
