/*
 * When the module is switched on, it fixes one player name, either typed in the settings or taken
 * from the closest other class_1657 within range, and creates a file under
 * mc.field_1697/obtelin/packetstealer named after it. Every received packet of the handled types
 * is then mapped to an entity id, looked up in the world, and kept only if that entity is a
 * class_1657 whose name matches the chosen name. Each kept packet is appended to the file as its
 * own one-line JSON object with a UTC time, an event label and a detail string. targetName and
 * file are shared state, and while either is null nothing is logged.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;
import com.mojang.datafixers.util.Pair;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import meteordevelopment.meteorclient.events.packets.PacketEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.DoubleSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_10264;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2616;
import net.minecraft.class_2663;
import net.minecraft.class_2684;
import net.minecraft.class_2739;
import net.minecraft.class_2743;
import net.minecraft.class_2744;
import net.minecraft.class_2777;
import net.minecraft.class_8143;

public class PacketStealer extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();
    private final SettingGroup sgLog = settings.createGroup("Log");

    /**
     * An empty value triggers the nearest-player search. Surrounding spaces are trimmed, and the
     * name is not checked against the players present.
     */
    private final Setting<String> target = sgGeneral.add(new StringSetting.Builder()
        .name("target")
        .description("Player name to log. Leave empty to pick the nearest player when the module is switched on.")
        .defaultValue("")
        .wide()
        .build()
    );

    /**
     * The search compares squared values, so a range of 32 admits values up to 1024 from
     * method_5858.
     */
    private final Setting<Double> range = sgGeneral.add(new DoubleSetting.Builder()
        .name("range")
        .description("How close the nearest player has to be when target is empty.")
        .defaultValue(32)
        .range(0, 10000)
        .sliderRange(0, 64)
        .build()
    );

    private final Setting<Boolean> chatFeedback = sgGeneral.add(new BoolSetting.Builder()
        .name("chat-feedback")
        .description("Say which player and file it is logging to.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> movement = sgLog.add(new BoolSetting.Builder()
        .name("movement")
        .description("Log movement and velocity. Very noisy - about 20 lines per second per player.")
        .defaultValue(false)
        .build()
    );

    private final Setting<Boolean> equipment = sgLog.add(new BoolSetting.Builder()
        .name("equipment")
        .description("Log equipment changes - what they are holding, and when it changes.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> dataTracker = sgLog.add(new BoolSetting.Builder()
        .name("data-tracker")
        .description("Log entity data-tracker updates (health, pose, item in use). Noisy and raw.")
        .defaultValue(false)
        .build()
    );

    /**
     * Set only by resolveTarget and cleared on deactivate. Matched case-insensitively against
     * every incoming packet's entity name.
     */
    private String targetName;
    /**
     * Also cleared after a failed write, which stops logging until the module is switched on
     * again.
     */
    private File file;
    /**
     * The 'Z' in the pattern is literal, so the formatter must be set to UTC before use.
     * onActivate does this.
     */
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);

    public PacketStealer() {
        super(AddonTemplate.UTILITY_CATEGORY, "packet-stealer", "Records everything the server sends your client about one player - movement, swings, totem pops, hits, held items - to <name>.json with timestamps.");
    }

    @Override
    public void onActivate() {
        // Done here rather than at construction, so the zone is set before the first log line.
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Clears the previous session, so a failed resolve leaves onReceive inert.
        targetName = null;
        file = null;

        // resolveTarget reads both world and player fields, so it cannot run outside a world.
        if (mc.field_1687 == null || mc.field_1724 == null) {
            error("Join a world first.");
            toggle();
            return;
        }

        resolveTarget();
    }

    @Override
    public void onDeactivate() {
        targetName = null;
        file = null;
    }

    private void resolveTarget() {
        String configured = target.get().trim();

        if (!configured.isEmpty()) {
            targetName = configured;
        } else {
            class_1657 nearest = null;
            // The best distance starts at range squared, so only players at or under the limit can
            // win. With `<=`, a later player at an equal distance replaces an earlier one.
            double bestDistanceSq = range.get() * range.get();

            for (class_1657 player : mc.field_1687.method_18456()) {
                // Skips the local player, who would otherwise always be nearest at distance 0.
                if (player == mc.field_1724) continue;

                double distanceSq = mc.field_1724.method_5858(player);
                if (distanceSq <= bestDistanceSq) {
                    bestDistanceSq = distanceSq;
                    nearest = player;
                }
            }

            if (nearest == null) {
                error("No player within %.0f blocks - set target in the module settings.", range.get());
                toggle();
                return;
            }

            // Only the name is kept, not the entity. A player who leaves and rejoins is still
            // matched.
            targetName = nearest.method_5477().getString();
        }

        // For example, a name "a/b" becomes the file a_b.json. Repeated sessions for the same name
        // append to the same file.
        file = new File(mc.field_1697, "obtelin/packetstealer/" + sanitize(targetName) + ".json");
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If it fails, the first write's IOException reports
        // it through log.
        if (parent != null && !parent.exists()) parent.mkdirs();

        if (chatFeedback.get()) info("Logging %s to %s", targetName, file.getPath());
    }

    @EventHandler
    private void onReceive(PacketEvent.Receive event) {
        // A null file after a write error, or leaving the world, silently stops logging.
        if (targetName == null || file == null || mc.field_1687 == null) return;

        Object packet = event.packet;
        // Null for unhandled packet types and for types whose log setting is off, so those are
        // dropped before any world lookup.
        Integer entityId = entityIdOf(packet);
        if (entityId == null) return;

        // An id for an entity not loaded in the client world yields null, which fails the
        // instanceof check below.
        class_1297 entity = mc.field_1687.method_8469(entityId);
        if (!(entity instanceof class_1657 player)) return;
        if (!player.method_5477().getString().equalsIgnoreCase(targetName)) return;

        // A null detail ends the handler without writing.
        String detail = describe(packet, player);
        if (detail == null) return;

        log(eventName(packet), detail);
    }

    /**
     * The movement setting gates class_2684, class_2777, class_10264 and class_2743. The equipment
     * setting gates class_2744, and the data-tracker setting gates class_2739. class_2616,
     * class_2663 and class_8143 are always passed through.
     */
    private Integer entityIdOf(Object packet) {
        if (packet instanceof class_2684 move) {
            if (!movement.get()) return null;
            // This packet carries no plain id getter here, so the entity is resolved through the
            // world and its id read back. It is null if the entity is not loaded.
            class_1297 entity = move.method_11645(mc.field_1687);
            return entity == null ? null : entity.method_5628();
        }

        if (packet instanceof class_2777 teleport) {
            return movement.get() ? teleport.comp_3237() : null;
        }

        if (packet instanceof class_10264 teleport) {
            return movement.get() ? teleport.comp_3223() : null;
        }

        if (packet instanceof class_2743 velocity) {
            return movement.get() ? velocity.method_11818() : null;
        }

        if (packet instanceof class_2616 animation) {
            return animation.method_11269();
        }

        if (packet instanceof class_2663 status) {
            class_1297 entity = status.method_11469(mc.field_1687);
            return entity == null ? null : entity.method_5628();
        }

        if (packet instanceof class_2744 equipmentUpdate) {
            return equipment.get() ? equipmentUpdate.method_11820() : null;
        }

        if (packet instanceof class_8143 damage) {
            return damage.comp_1267();
        }

        if (packet instanceof class_2739 tracker) {
            return dataTracker.get() ? tracker.comp_1127() : null;
        }

        return null;
    }

    /**
     * Labels must follow the same type order as entityIdOf and describe. "packet" is only a
     * fallback.
     */
    private String eventName(Object packet) {
        if (packet instanceof class_2684) return "move";
        if (packet instanceof class_2777 || packet instanceof class_10264) return "teleport";
        if (packet instanceof class_2743) return "velocity";
        if (packet instanceof class_2616) return "animation";
        if (packet instanceof class_2663) return "status";
        if (packet instanceof class_2744) return "equipment";
        if (packet instanceof class_8143) return "damage";
        if (packet instanceof class_2739) return "data-tracker";
        return "packet";
    }

    private String describe(Object packet, class_1657 player) {
        if (packet instanceof class_2684 move) {
            // The three deltas are printed as raw integers, not converted to positions.
            // Locale.ROOT keeps '.' as the decimal separator in every locale.
            return String.format(Locale.ROOT, "d=(%d, %d, %d) yaw=%.1f pitch=%.1f ground=%s", move.method_36150(), move.method_36151(), move.method_36152(), move.method_11649(), move.method_11650(), move.method_11653());
        }

        if (packet instanceof class_2777 teleport) {
            return position(teleport.comp_3238().comp_3148()) + " ground=" + teleport.comp_3240();
        }

        if (packet instanceof class_10264 teleport) {
            return position(teleport.comp_3224().comp_3148()) + " ground=" + teleport.comp_3225();
        }

        if (packet instanceof class_2743 velocity) {
            class_243 v = velocity.method_73085();
            // Components are printed in field order field_1352, field_1351, field_1350, to three
            // decimals.
            return String.format(Locale.ROOT, "v=(%.3f, %.3f, %.3f)", v.field_1352, v.field_1351, v.field_1350);
        }

        if (packet instanceof class_2616 animation) {
            return animation(animation.method_11267());
        }

        if (packet instanceof class_2663 status) {
            return status(status.method_11470());
        }

        if (packet instanceof class_2744 equipmentUpdate) {
            StringBuilder out = new StringBuilder();
            // Pairs are joined with "; ", so two slots give something like "slot1=stone x4;
            // slot2=empty". Slot names are the enum constant names in lower case.
            for (Pair<class_1304, class_1799> pair : equipmentUpdate.method_30145()) {
                if (!out.isEmpty()) out.append("; ");
                out.append(pair.getFirst().name().toLowerCase(Locale.ROOT)).append('=').append(stack(pair.getSecond()));
            }
            return out.toString();
        }

        if (packet instanceof class_8143 damage) {
            return "source=" + damage.comp_1268().method_55840() + " attacker=" + damage.comp_1269() + " direct=" + damage.comp_1270();
        }

        if (packet instanceof class_2739 tracker) {
            // Only the entry count is logged, never the values. With no entries the detail reads
            // "entries=0 (empty)".
            StringBuilder out = new StringBuilder("entries=");
            out.append(tracker.comp_1128().size());
            return tracker.comp_1128().isEmpty() ? out + " (empty)" : out.toString();
        }

        return null;
    }

    private static String position(class_243 pos) {
        return String.format(Locale.ROOT, "pos=(%.2f, %.2f, %.2f)", pos.field_1352, pos.field_1351, pos.field_1350);
    }

    private static String stack(class_1799 stack) {
        // Null and empty stacks both print "empty".
        if (stack == null || stack.method_7960()) return "empty";
        // For example, if the item prints as "minecraft:stone" and the count is 16, the result is
        // "stone x16". A count of 1 gets no suffix.
        String name = stack.method_7909().toString().replace("minecraft:", "");
        return stack.method_7947() > 1 ? name + " x" + stack.method_7947() : name;
    }

    /**
     * Ids not listed fall through to "animation N" with the raw number.
     */
    private static String animation(int id) {
        return switch (id) {
            case 0 -> "swing main hand";
            case 3 -> "swing off hand";
            case 1 -> "hurt";
            case 4 -> "critical hit";
            case 5 -> "magic critical";
            case 2 -> "wake up";
            case 35 -> "totem of undying popped";
            default -> "animation " + id;
        };
    }

    /**
     * The id is a signed byte, so the default masks it with 0xff. A byte of -1 prints as "status
     * 255".
     */
    private static String status(byte id) {
        return switch (id) {
            case 3 -> "dead";
            case 35 -> "totem of undying popped";
            case 2 -> "hurt (legacy)";
            case 36 -> "drowned turn";
            case 37 -> "burning";
            case 1 -> "hurt";
            default -> "status " + (id & 0xff);
        };
    }

    private void log(String event, String detail) {
        // Opens the file in append mode for each line and closes it at once, so every event is
        // flushed before the next packet.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write("{\"time\":\"" + stamp.format(new Date()) + "\",\"event\":\"" + event + "\",\"detail\":\"" + escape(detail) + "\"}\n");
        } catch (IOException e) {
            // Clearing file makes onReceive skip all later packets. targetName stays set, so the
            // HUD still shows the name.
            error("Could not write %s: %s", file.getName(), e.getMessage());
            file = null;
        }
    }

    private static String escape(String text) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. For example, a"b\c becomes a\"b\\c.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private String sanitize(String name) {
        // Each of \ / : * ? " < > | becomes an underscore. Other characters are kept as they are.
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    @Override
    public String getInfoString() {
        // An empty string is shown while no target is set, for example before activation or after
        // a failed search.
        return targetName == null ? "" : targetName;
    }
}
