// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): profile, inventory, abilities, screen handlers, game mode.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private static final class_4048 CROUCHING = class_4048.method_18385(0.6f, 1.5f).withEyeHeight(1.27f);
    private static final class_4048 LOW = class_4048.method_18385(0.6f, 0.6f).withEyeHeight(0.4f);

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    /** The player's own inventory screen handler. */
    public final class_1703 field_7498 = new class_1703(0);
    /** The screen handler open right now (the player's own when no container is open). */
    public class_1703 field_7512 = field_7498;
    private boolean spectator;
    private boolean creative;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.id());
    }

    public GameProfile method_7334() {
        return profile;
    }

    /** The player's name: the profile name. */
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    // region game mode

    public boolean method_7325() {
        return spectator;
    }

    /** Whether the player is in creative mode. */
    public boolean method_68878() {
        return creative;
    }

    /** Stand-in: puts the player in spectator mode or out of it. */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /** Stand-in: puts the player in creative mode or out of it. */
    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    // endregion

    // region pose and reach

    /** Gliding and swimming poses first, then crouching while sneaking, else standing. */
    @Override
    public class_4050 method_18376() {
        if (method_6128()) return class_4050.field_18077;
        if (method_5715() && !abilities.field_7479) return class_4050.field_18081;
        return class_4050.field_18076;
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        class_4048 base = switch (pose) {
            case field_18081 -> CROUCHING;
            case field_18077, field_18079, field_18080 -> LOW;
            default -> method_5864().method_18386();
        };
        return base.method_18383((float) method_45325(class_5134.field_47760));
    }

    @Override
    public void method_5660(boolean sneaking) {
        super.method_5660(sneaking);
        method_5814(method_23317(), method_23318(), method_23321());
    }

    /** Whether the block is within the block reach (plus the extra range) of the eyes. */
    public boolean method_56093(class_2338 pos, double additionalRange) {
        double reach = method_45325(class_5134.field_47758) + additionalRange;
        class_243 eye = method_33571();
        double dx = Math.max(Math.max(pos.method_10263() - eye.field_1352, 0), eye.field_1352 - (pos.method_10263() + 1));
        double dy = Math.max(Math.max(pos.method_10264() - eye.field_1351, 0), eye.field_1351 - (pos.method_10264() + 1));
        double dz = Math.max(Math.max(pos.method_10260() - eye.field_1350, 0), eye.field_1350 - (pos.method_10260() + 1));
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    // endregion

    // region equipment lives in the inventory

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(inventoryIndex(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(inventoryIndex(slot), stack);
    }

    private int inventoryIndex(class_1304 slot) {
        if (slot == class_1304.field_6173) return inventory.method_67532();
        if (slot == class_1304.field_6171) return class_1661.OFFHAND_SLOT;
        return class_1661.ARMOR_START + slot.method_5927();
    }

    // endregion
}
