/*
 * Exercises PacketLevel's send budget and its retries. The budget is a sliding one-second window:
 * a refusal is not counted and a cap below 1 acts as 1. Retries are resends driven by tick(); each
 * makes at most five resends and stops once its check returns true.
 */
package com.obtelin.addon.util;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PacketLevelTest {
    @Test
    void theBudgetRefusesPastTheCapForOneSlidingSecond() throws Exception {
        PacketLevel level = new PacketLevel();
        assertTrue(level.allow(2));
        assertTrue(level.allow(2));
        assertFalse(level.allow(2));
        assertEquals(2, level.sentLastSecond()); // a refusal is not counted
        assertEquals(0, level.remaining(2));
        assertEquals(3, level.remaining(5));

        level.reset();
        assertTrue(level.allow(0)); // a cap below 1 counts as 1
        assertFalse(level.allow(-3));
        Thread.sleep(1000);
        assertEquals(0, level.sentLastSecond());
        assertTrue(level.allow(1));
    }

    /**
     * Calls tick every 25 ms until no retry is pending, giving up after 100 rounds (about 2.5 s)
     * so that a stuck retry cannot hang the test.
     */
    private static void tickUntilDone(PacketLevel level) throws Exception {
        for (int i = 0; i < 100 && level.pendingRetries() > 0; i++) {
            Thread.sleep(25);
            level.tick();
        }
    }

    @Test
    void retriesAreCappedAtFiveAndStopOnceDone() throws Exception {
        PacketLevel level = new PacketLevel();
        AtomicInteger resends = new AtomicInteger();
        // A count of 9 still yields only 5 resends, and a tick made straight away sends nothing
        // because the retry is not yet due.
        level.retry(9, 20, () -> false, resends::incrementAndGet);
        level.tick();
        assertEquals(0, resends.get()); // not due yet
        tickUntilDone(level);
        assertEquals(5, resends.get());

        AtomicInteger once = new AtomicInteger();
        // The first resend makes the check true, so no further resend follows.
        level.retry(3, 20, () -> once.get() > 0, once::incrementAndGet);
        tickUntilDone(level);
        assertEquals(1, once.get());

        // A 0 in either of the first two arguments schedules nothing.
        level.retry(0, 1, () -> false, resends::incrementAndGet);
        level.retry(2, 0, () -> false, resends::incrementAndGet);
        assertEquals(0, level.pendingRetries());
        level.retry(2, 1, () -> false, resends::incrementAndGet);
        // The pending retry is dropped, so resends stays at 5.
        level.clearRetries();
        tickUntilDone(level);
        assertEquals(5, resends.get());
    }
}
