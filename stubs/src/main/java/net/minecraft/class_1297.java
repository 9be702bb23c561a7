// Stand-in for Minecraft's Entity (intermediary class_1297): id, position, box, rotation, velocity, flags, age, removal.
package net.minecraft;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private class_238 boundingBox;
    private float yaw;
    private float pitch;
    private float headYaw;
    private class_243 velocity = class_243.field_1353;
    private boolean onGround;
    private byte flags;
    private boolean noGravity;
    private class_1297 vehicle;
    private class_5529 removalReason;

    /** Ticks lived. */
    public int field_6012;
    /** Whether the last move was stopped by a block horizontally. */
    public boolean field_5976;
    /** Distance fallen since last standing on ground. */
    public double field_6017;
    /** Ticks left of the invulnerability after being hurt. */
    public int field_6008;
    /** Movement multiplier set by blocks like cobwebs, applied once by the next move. */
    protected class_243 field_17046 = class_243.field_1353;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.boundingBox = type.method_18386().method_30757(class_243.field_1353);
    }

    // region identity

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    /** The entity's name: its type's name, e.g. "End Crystal". */
    public class_2561 method_5477() {
        return class_2561.method_43470(type.displayName());
    }

    // endregion

    // region position and box

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** The position as a vector. */
    public class_243 method_73189() {
        return new class_243(x, y, z);
    }

    public class_243 method_19538() {
        return method_73189();
    }

    /** Moves to the position and puts the bounding box around it. */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.boundingBox = method_18377(method_18376()).method_30757(new class_243(x, y, z));
    }

    public void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /** Moves to the position and turns to the angles. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    public class_238 method_5829() {
        return boundingBox;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_1923 method_31476() {
        return new class_1923(method_24515());
    }

    /** The dimensions of the entity in a pose; the type's by default. */
    public class_4048 method_18377(class_4050 pose) {
        return type.method_18386();
    }

    public class_4050 method_18376() {
        return class_4050.field_18076;
    }

    /** Eye height in the current pose. */
    public float method_5751() {
        return method_18377(method_18376()).eyeHeight();
    }

    public double method_23320() {
        return y + method_5751();
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** The block state at the entity's feet. */
    public class_2680 method_25936() {
        return world.method_8320(method_24515());
    }

    /** Whether any block inside the box is water. */
    public boolean method_5799() {
        class_238 box = boundingBox.method_1014(-0.001);
        for (class_2338 pos : blocksIn(box)) {
            if (world.method_8320(pos).method_27852(class_2246.field_10382)) return true;
        }
        return false;
    }

    // endregion

    // region rotation

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        if (!Float.isFinite(yaw)) return;
        this.yaw = yaw;
    }

    /** Sets the pitch, clamped to -90..90. */
    public void method_36457(float pitch) {
        if (!Float.isFinite(pitch)) return;
        this.pitch = Math.max(-90.0f, Math.min(90.0f, pitch));
    }

    public float method_5791() {
        return headYaw;
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    /** The unit vector the entity looks along. */
    public class_243 method_5828(float tickDelta) {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        double cosPitch = Math.cos(pitchRad);
        return new class_243(-Math.sin(yawRad) * cosPitch, -Math.sin(pitchRad), Math.cos(yawRad) * cosPitch);
    }

    /** The horizontal direction the entity faces. */
    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    // endregion

    // region velocity and movement

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean method_5740() {
        return noGravity;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** Slows the entity inside a block like a cobweb: the next move is scaled by the multiplier. */
    public void method_5844(class_2680 state, class_243 multiplier) {
        method_38785();
        this.field_17046 = multiplier;
    }

    /** Landing (or being caught by a block) resets the fall distance. */
    public void method_38785() {
        this.field_6017 = 0;
    }

    private static java.util.List<class_2338> blocksIn(class_238 box) {
        java.util.List<class_2338> out = new java.util.ArrayList<>();
        int minX = (int) Math.floor(box.field_1323), maxX = (int) Math.floor(box.field_1320);
        int minY = (int) Math.floor(box.field_1322), maxY = (int) Math.floor(box.field_1325);
        int minZ = (int) Math.floor(box.field_1321), maxZ = (int) Math.floor(box.field_1324);
        for (int bx = minX; bx <= maxX; bx++)
            for (int by = minY; by <= maxY; by++)
                for (int bz = minZ; bz <= maxZ; bz++) out.add(new class_2338(bx, by, bz));
        return out;
    }

    // endregion

    // region flags

    /** Entity flag bits: 0 on fire, 1 sneaking, 3 sprinting, 4 swimming, 5 invisible, 6 glowing, 7 gliding. */
    protected boolean method_5795(int flag) {
        return (flags & (1 << flag)) != 0;
    }

    protected void method_5729(int flag, boolean value) {
        if (value) flags |= (byte) (1 << flag);
        else flags &= (byte) ~(1 << flag);
    }

    public boolean method_5715() {
        return method_5795(1);
    }

    public void method_5660(boolean sneaking) {
        method_5729(1, sneaking);
    }

    public boolean method_5624() {
        return method_5795(3);
    }

    public void method_5728(boolean sprinting) {
        method_5729(3, sprinting);
    }

    // endregion

    // region riding

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public boolean method_5804(class_1297 vehicle) {
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        return true;
    }

    public void method_5848() {
        vehicle = null;
    }

    // endregion

    // region life

    /** One game tick: the entity ages. */
    public void method_5773() {
        field_6012++;
    }

    public boolean method_5805() {
        return !method_31481();
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    public class_5529 method_35049() {
        return removalReason;
    }

    public void method_31745(class_5529 reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** Removes the entity for the reason (the world drops it when it notices). */
    public void method_5650(class_5529 reason) {
        method_31745(reason);
    }

    // endregion

    // region distances

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // endregion

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), method_5477().getString(), id, x, y, z);
    }

    /** Why an entity left the world (intermediary class_1297.class_5529). */
    public enum class_5529 {
        field_26998,
        field_26999,
        field_27000,
        field_27001,
        field_27002
    }
}
