package com.obtelin.addon.update;

import com.obtelin.addon.gui.UpdateScreen;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import net.fabricmc.loader.api.FabricLoader;

import static meteordevelopment.meteorclient.MeteorClient.mc;

/**
 * Asks the update source for the latest version and downloads its jar into the mods folder.
 *
 * <p>The source is set with the system property {@code obtelin.updateUrl}: a URL answering with
 * the latest version on the first line and the jar's URL (absolute, or relative to the source) on
 * the second.</p>
 */
public final class UpdateChecker {
    public static final UpdateChecker INSTANCE = new UpdateChecker();
    public static final String SOURCE_PROPERTY = "obtelin.updateUrl";

    private enum State { Idle, Checking, UpToDate, Available, Downloading, Downloaded, Failed }

    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5))
        .followRedirects(HttpClient.Redirect.NORMAL).build();

    private volatile State state = State.Idle;
    private volatile String latest;
    private volatile URI jar;
    private volatile String failure = "";

    private UpdateChecker() {
    }

    public String installedVersion() {
        return FabricLoader.getInstance().getModContainer("obtelin")
            .map(c -> c.getMetadata().getVersion().getFriendlyString())
            .orElse("0");
    }

    /** The installed version until a check has told us otherwise. */
    public String latestVersion() {
        return latest != null ? latest : installedVersion();
    }

    public boolean hasUpdate() {
        return latest != null && compare(latest, installedVersion()) > 0;
    }

    /** Asks the update source for the latest version, off the game thread. */
    public void checkNow() {
        if (state == State.Checking || state == State.Downloading) return;
        String source = System.getProperty(SOURCE_PROPERTY, "");
        if (source.isBlank()) {
            fail("no update source is set (" + SOURCE_PROPERTY + ")");
            return;
        }

        state = State.Checking;
        Thread thread = new Thread(() -> {
            try {
                URI uri = URI.create(source);
                String[] lines = get(uri, HttpResponse.BodyHandlers.ofString()).strip().split("\\R");
                if (lines.length < 2 || lines[0].isBlank()) throw new IllegalStateException("the update source gave no version");

                jar = uri.resolve(lines[1].strip());
                latest = lines[0].strip();
                state = hasUpdate() ? State.Available : State.UpToDate;
                if (state == State.Available) mc.execute(() -> {
                    if (!(mc.field_1755 instanceof UpdateScreen)) mc.method_1507(new UpdateScreen());
                });
            }
            catch (Exception e) {
                fail(reason(e));
            }
        }, "ObteLin update check");
        thread.setDaemon(true);
        thread.start();
    }

    /** Downloads the latest jar into the mods folder, off the game thread. */
    public void startUpdate() {
        if (!hasUpdate() || state == State.Downloading || state == State.Downloaded) return;

        state = State.Downloading;
        Thread thread = new Thread(() -> {
            try {
                Path mods = FabricLoader.getInstance().getGameDir().resolve("mods");
                Files.createDirectories(mods);
                String name = Path.of(jar.getPath()).getFileName().toString();
                if (!name.endsWith(".jar")) name = "obtelin-" + latest + ".jar";

                Path part = get(jar, HttpResponse.BodyHandlers.ofFile(mods.resolve(name + ".part")));
                Files.move(part, mods.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                state = State.Downloaded;
            }
            catch (Exception e) {
                fail(reason(e));
            }
        }, "ObteLin update download");
        thread.setDaemon(true);
        thread.start();
    }

    public String statusLine() {
        return switch (state) {
            case Idle -> "Not checked yet.";
            case Checking -> "Checking for updates...";
            case UpToDate -> "You are on the latest version.";
            case Available -> "Version " + latest + " is available.";
            case Downloading -> "Downloading v" + latest + "...";
            case Downloaded -> "Downloaded v" + latest + " - restart the game to use it.";
            case Failed -> "Update failed: " + failure;
        };
    }

    public String buttonLabel() {
        return switch (state) {
            case Available -> "Update to v" + latest;
            case Downloading -> "Downloading...";
            case Downloaded -> "Restart to finish";
            default -> "Check again";
        };
    }

    private <T> T get(URI uri, HttpResponse.BodyHandler<T> body) throws Exception {
        HttpResponse<T> response = http.send(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(30)).build(), body);
        if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode() + " from " + uri);
        return response.body();
    }

    private void fail(String reason) {
        failure = reason;
        state = State.Failed;
    }

    private static String reason(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    /** Compares dotted versions number by number; "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] partsA = a.split("[.+-]");
        String[] partsB = b.split("[.+-]");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            String partA = i < partsA.length ? partsA[i] : "0";
            String partB = i < partsB.length ? partsB[i] : "0";
            int c = partA.matches("\\d+") && partB.matches("\\d+") ? Long.compare(Long.parseLong(partA), Long.parseLong(partB)) : partA.compareTo(partB);
            if (c != 0) return c;
        }
        return 0;
    }
}
