// Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a tab-list entry with profile and latency.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private int latency;

    /** An entry for the profile (the flag, whether the server enforces secure chat, is not kept). */
    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    /** Round trip to the server in milliseconds. */
    public int method_2959() {
        return latency;
    }

    /** Stand-in: the latency the server reported. */
    public void setLatency(int latency) {
        this.latency = latency;
    }
}
