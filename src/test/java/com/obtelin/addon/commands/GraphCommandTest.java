/*
 * Checks that the graph command renders CobwebBypass's timer curve into an HTML page in the client
 * folder, first for a working formula and then for one that fails at t = 0. Settings are changed
 * through their parsers and reset after each test, so later tests see the defaults.
 */
package com.obtelin.addon.commands;

import com.obtelin.addon.AddonTest;
import com.obtelin.addon.modules.CobwebBypass;

import java.io.File;
import java.nio.file.Files;

import meteordevelopment.meteorclient.MeteorClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GraphCommandTest extends AddonTest {
    private final File page = new File(MeteorClient.FOLDER, "webbypass-graph.html");

    @AfterEach
    void resetSettings() {
        module(CobwebBypass.class).settings.reset();
    }

    private static void set(String name, String value) {
        // parse returns false for a rejected value; asserting on it stops the test at a bad name
        // or value, with the name as the message.
        assertTrue(module(CobwebBypass.class).settings.get(name).parse(value), name);
    }

    @Test
    void theCommandWritesTheSampledCurveAndTheErrorPageForABrokenFormula() throws Exception {
        set("timer-mode", "Graph");
        set("formula", "min(t, 2)");
        set("scale", "0.5");
        // Deleting the page first means the read below sees this run's output and not a file left
        // by an earlier run.
        page.delete();
        type(".mfvisualizewebbypassgraph");

        String html = Files.readString(page.toPath());
        // The samples match 1 + 0.5 × min(t, 2): t = 0.05 gives 1.025, and t = 20 gives 2.0, which
        // is the peak the chat line reports.
        assertTrue(html.contains("const SAMPLES = [[0.000,1.0000],[0.050,1.0250],"), html);
        assertTrue(html.contains(",[20.000,2.0000]];"));
        assertTrue(html.contains("const BROKEN = false;"));
        assertTrue(html.contains("Mode <b>Graph</b>"));
        assertTrue(chat().stream().anyMatch(line -> line.contains("Timer graph written to " + page.getAbsolutePath())), chat()::toString);
        assertTrue(chat().stream().anyMatch(line -> line.contains("Peak timer speed on that chart: 2.00x")), chat()::toString);

        set("formula", "log(t)"); // fails at t = 0
        type(".mfvisualizewebbypassgraph");
        html = Files.readString(page.toPath());
        assertTrue(html.contains("const BROKEN = true;"));
        // The broken formula appears HTML-escaped, and the page says the timer stays at 1x.
        assertTrue(html.contains("&quot;log(t)&quot; does not parse, so the timer is sitting at 1x"));
        assertTrue(chat().stream().anyMatch(line -> line.contains("Graph formula does not work")), chat()::toString);
    }
}
