// Stand-in for Minecraft's GameRenderer (intermediary class_757): the block outline switch, and
// the FOV, which GetFovEvent may replace.
package net.minecraft;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.GetFovEvent;

public class class_757 {
    private boolean blockOutline = true;

    public void method_35769(boolean enabled) {
        blockOutline = enabled;
    }

    public boolean method_35765() {
        return blockOutline;
    }

    /** The FOV for this frame: the option's value, or 70 for the held item, as GetFovEvent leaves it. */
    public float method_3196(boolean changingFov) {
        float fov = changingFov ? class_310.method_1551().field_1690.method_41808().method_41753() : 70;
        return MeteorClient.EVENT_BUS.post(GetFovEvent.get(fov)).fov;
    }
}
