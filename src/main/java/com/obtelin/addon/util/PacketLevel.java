package com.obtelin.addon.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A per-second packet budget with optional delayed resends.
 *
 * <p>Counts the packets sent over the last second and refuses more once the caller's cap is hit.
 */
public final class PacketLevel {
    /**
     * Timestamps of allowed sends, oldest first, form a sliding one-second window.
     */
    private final Deque<Long> sent = new ArrayDeque<>();
    private final List<Retry> retries = new ArrayList<>();

    /**
     * Try to send one packet. Returns false when the cap for the current second is already hit,
     * in which case the caller should just not send it.
     */
    public boolean allow(int maxPerSecond) {
        // A cap below 1 counts as 1, so at least one packet per second always passes. Refused
        // calls are not recorded.
        int limit = Math.max(1, maxPerSecond);
        prune();
        if (sent.size() >= limit) return false;
        sent.addLast(System.currentTimeMillis());
        return true;
    }

    /** Packets that could still be sent before the current second runs out. */
    public int remaining(int maxPerSecond) {
        prune();
        // For example, a cap of 10 with 7 sends in the window gives 3.
        return Math.max(0, Math.max(1, maxPerSecond) - sent.size());
    }

    /** How many packets have been sent over the last second. */
    public int sentLastSecond() {
        prune();
        return sent.size();
    }

    /**
     * Plans automatic resends for a packet that probably did not arrive.
     *
     * <p>The resend never fires if {@code alreadyDone} says the thing actually went through, and
     * {@code attempts} is capped at 5.
     */
    public void retry(int attempts, int delayMs, BooleanSupplier alreadyDone, Runnable resend) {
        if (attempts <= 0 || delayMs <= 0) return;
        retries.add(new Retry(Math.min(attempts, 5), delayMs, alreadyDone, resend));
    }

    /** Fires any retries that are due. Call this once a tick. */
    public void tick() {
        if (retries.isEmpty()) return;

        long now = System.currentTimeMillis();
        Iterator<Retry> iterator = retries.iterator();
        while (iterator.hasNext()) {
            Retry retry = iterator.next();
            if (now < retry.dueAt) continue;

            // alreadyDone is checked only when a retry is due, before each resend.
            if (retry.alreadyDone.getAsBoolean() || retry.attemptsLeft <= 0) {
                iterator.remove();
                continue;
            }

            retry.attemptsLeft--;
            // Resends are not counted in the sent window.
            retry.resend.run();
            // The interval restarts after each resend. For example, 3 attempts at 200 ms fire at
            // about 200, 400 and 600 ms.
            retry.dueAt = System.currentTimeMillis() + retry.intervalMs;
            // The entry is dropped right after its last resend, so alreadyDone is not checked
            // again.
            if (retry.attemptsLeft <= 0) iterator.remove();
        }
    }

    /** Drops the whole window and any pending retries. */
    public void reset() {
        sent.clear();
        retries.clear();
    }

    /** Cancels pending retries and nothing else. */
    public void clearRetries() {
        retries.clear();
    }

    public int pendingRetries() {
        return retries.size();
    }

    private void prune() {
        long now = System.currentTimeMillis();
        while (!sent.isEmpty() && now - sent.peekFirst() >= 1000L) sent.pollFirst();
    }

    private static final class Retry {
        private int attemptsLeft;
        private final int intervalMs;
        private final BooleanSupplier alreadyDone;
        private final Runnable resend;
        private long dueAt;

        private Retry(int attempts, int delayMs, BooleanSupplier alreadyDone, Runnable resend) {
            this.attemptsLeft = attempts;
            this.intervalMs = delayMs;
            this.alreadyDone = alreadyDone;
            this.resend = resend;
            this.dueAt = System.currentTimeMillis() + delayMs;
        }
    }
}
