package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.Set;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_243;
import net.minecraft.class_2708;
import net.minecraft.class_2709;

/**
 * Stops the server from steering your view.
 * <p>
 * When the server sends a position-look correction it overwrites your rotation and you
 * are then forced to confirm it. Replacing the incoming packet with a copy that carries
 * YOUR angle makes the acknowledgement carry it too - the server still gets the
 * confirmation it expects, but your camera never jumps.
 */
public class NoForceRotation extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> yaw = sgGeneral.add(new BoolSetting.Builder()
        .name("yaw")
        .description("Keep your yaw when the server tries to turn you.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> pitch = sgGeneral.add(new BoolSetting.Builder()
        .name("pitch")
        .description("Keep your pitch when the server tries to tilt you.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Double> ignoreTeleports = sgGeneral.add(new DoubleSetting.Builder()
        .name("ignore-teleports")
        .description("Leave the rotation alone when the packet also moved you further than this, in blocks - a real teleport, not a forced turn. 0 = never ignore.")
        .defaultValue(1.0)
        .range(0, 64)
        .sliderRange(0, 8)
        .build()
    );

    private int blocked;
    private int skipped;

    public NoForceRotation() {
        super(AddonTemplate.PLAYER_CATEGORY, "no-force-rotation", "Prevents the server from forcing your view: the rotation is rewritten before the client applies it, so the acknowledgement carries your angle.");
    }

    @Override
    public void onActivate() {
        blocked = 0;
        skipped = 0;
    }

    @EventHandler
    private void onReceive(PacketEvent.Receive event) {
        if (mc.field_1724 == null) return;

        if (!(event.packet instanceof class_2708 packet)) return;

        double moved = moved(packet, mc.field_1724.method_73189());
        double limit = ignoreTeleports.get();
        if (limit > 0 && moved > limit) {
            skipped++;
            return;
        }

        // with a relative flag the packet value is a delta, so 0 keeps the current angle
        Set<class_2709> flags = packet.comp_3229();
        float newYaw = yaw.get()
            ? (flags.contains(class_2709.field_12401) ? 0 : mc.field_1724.method_36454())
            : packet.comp_3228().comp_3150();
        float newPitch = pitch.get()
            ? (flags.contains(class_2709.field_12397) ? 0 : mc.field_1724.method_36455())
            : packet.comp_3228().comp_3151();

        if (newYaw == packet.comp_3228().comp_3150() && newPitch == packet.comp_3228().comp_3151()) return;

        // replace the packet instead of editing its fields
        event.cancel();
        class_2708 replaced = new class_2708(
            packet.comp_3133(),
            packet.comp_3228().method_73096(newYaw, newPitch),
            flags
        );
        if (mc.method_1562() != null) mc.method_1562().method_11157(replaced);
        blocked++;
    }

    @Override
    public String getInfoString() {
        return blocked + (skipped > 0 ? " / " + skipped + " tp" : "");
    }

    /** How far a correction moves a player at the given position. */
    public static double moved(class_2708 packet, class_243 at) {
        // with a relative flag the packet coordinate is already the move itself
        Set<class_2709> flags = packet.comp_3229();
        class_243 to = packet.comp_3228().comp_3148();
        return new class_243(
            to.field_1352 - (flags.contains(class_2709.field_12400) ? 0 : at.field_1352),
            to.field_1351 - (flags.contains(class_2709.field_12398) ? 0 : at.field_1351),
            to.field_1350 - (flags.contains(class_2709.field_12403) ? 0 : at.field_1350)).method_1033();
    }
}
