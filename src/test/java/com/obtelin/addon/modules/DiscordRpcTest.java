package com.obtelin.addon.modules;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.obtelin.addon.AddonTest;

import meteordevelopment.discordipc.DiscordIPC;
import meteordevelopment.discordipc.IpcFrames;
import meteordevelopment.discordipc.StandInDiscord;

import net.minecraft.class_243;
import net.minecraft.class_2664;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Drives the DiscordRpc module against a StandInDiscord that listens in a temporary folder, and
 * checks the client ids it connects with and the activity JSON it sends. Before each test, setup
 * points IpcFrames at that folder through a system property. It also sets an application id, a
 * 20-tick update interval and two lines built from placeholders. Clean-up disables the module,
 * resets its settings and clears the property, so later tests start from defaults and the usual
 * socket location.
 */
class DiscordRpcTest extends AddonTest {
    private Path folder;

    @BeforeEach
    void socketFolder() throws Exception {
        // Each test gets a new folder, so socket files from one test never meet the next.
        folder = Files.createTempDirectory("dipc");
        System.setProperty(IpcFrames.DIR_PROPERTY, folder.toString());
        DiscordRpc rpc = module(DiscordRpc.class);
        rpc.settings.get("application-id").parse("1234");
        rpc.settings.get("update-interval").parse("20");
        rpc.settings.get("line-1").parse("{player} on {server} at {pos}");
        rpc.settings.get("line-2").parse("{cps} CPS | {ping} ms | {health} hp | v{version}");
    }

    @AfterEach
    void cleanUp() throws Exception {
        module(DiscordRpc.class).disable();
        module(DiscordRpc.class).settings.reset();
        System.clearProperty(IpcFrames.DIR_PROPERTY);
        // deleteIfExists throws on a folder that still holds files; the try-with-resources blocks
        // close StandInDiscord before this point.
        Files.deleteIfExists(folder);
    }

    @Test
    void presenceReachesDiscordWithFilledPlaceholders() throws Exception {
        try (StandInDiscord discord = StandInDiscord.start(folder)) {
            mc.method_1562().method_2871(player.method_5667()).setLatency(42);
            on(DiscordRpc.class);
            assertEquals(List.of("1234"), discord.clientIds());

            // Each of the three class_2664 packets received before the first update counts once,
            // so {cps} comes out as 3.
            for (int i = 0; i < 3; i++) connection().receive(new class_2664(new class_243(3, 64, 3), Optional.empty()));
            // With update-interval 20, nothing is sent after 19 ticks, and the 20th tick sends the
            // first activity.
            ticks(19);
            assertTrue(discord.activities().isEmpty());
            ticks(1);
            assertTrue(discord.awaitActivities(1, 2000));
            JsonObject activity = discord.lastActivity();
            // Line 1 does not mention cps, so the count is appended.
            assertEquals("Player on localhost:25565 at 0 64 0 | 3 CPS", activity.get("details").getAsString());
            assertEquals("3 CPS | 42 ms | 20 hp | v1.0.0", activity.get("state").getAsString());
            assertEquals("obtelin", activity.getAsJsonObject("assets").get("large_image").getAsString());

            // An edited line goes out on the next tick.
            module(DiscordRpc.class).settings.get("line-2").parse("edited");
            ticks(1);
            assertTrue(discord.awaitActivities(2, 2000));
            assertEquals("edited", discord.lastActivity().get("state").getAsString());

            // A new application id reconnects at the next update.
            module(DiscordRpc.class).settings.get("application-id").parse("5678");
            // The new id takes effect at the next 20-tick update rather than at once, so the test
            // runs a full interval before checking the last client id.
            ticks(20);
            assertTrue(discord.awaitActivities(3, 2000));
            List<String> ids = discord.clientIds();
            assertEquals("5678", ids.get(ids.size() - 1));

            // Toggling the module off closes the IPC connection.
            module(DiscordRpc.class).toggle();
            assertFalse(DiscordIPC.isConnected());
        }
    }

    @Test
    void withoutDiscordItKeepsTryingAndABadIdFallsBackToZero() throws Exception {
        // Parsing the id as text still succeeds; the module later connects with client id 0
        // instead of failing.
        module(DiscordRpc.class).settings.get("application-id").parse("not a number");
        on(DiscordRpc.class);
        // No StandInDiscord is listening yet, so the connection fails, but the module stays on and
        // tries again at the next update.
        ticks(20);
        assertFalse(DiscordIPC.isConnected());

        try (StandInDiscord discord = StandInDiscord.start(folder)) {
            // One more interval after Discord appears is enough for the retry to connect and send
            // an activity.
            ticks(20);
            assertTrue(DiscordIPC.isConnected());
            assertEquals(List.of("0"), discord.clientIds());
            assertTrue(discord.awaitActivities(1, 2000));
        }
    }
}
