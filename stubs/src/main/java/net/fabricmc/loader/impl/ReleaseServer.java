// Stand-in for the addon's release server: a JDK HttpServer on loopback serving the latest version and its jar.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * GET /latest answers "&lt;version&gt;\n/download/&lt;jar name&gt;"; GET /download/&lt;jar name&gt; answers the
 * jar's bytes; anything else is a 404. Listens on 127.0.0.1 at a free port.
 */
public final class ReleaseServer implements AutoCloseable {
    private final HttpServer server;
    private final String version;
    private final String jarPath;
    private final byte[] jar;

    private ReleaseServer(String version, String jarName, byte[] jar) throws IOException {
        this.version = version;
        this.jarPath = "/download/" + jarName;
        this.jar = jar.clone();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ReleaseServer start(String version, String jarName, byte[] jar) throws IOException {
        return new ReleaseServer(version, jarName, jar);
    }

    /** The update source: the address of /latest. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/latest";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = path.equals("/latest") ? (version + "\n" + jarPath).getBytes(StandardCharsets.UTF_8)
            : path.equals(jarPath) ? jar : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
