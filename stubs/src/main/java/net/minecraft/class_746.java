// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player, sending through its network handler.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    /** The network handler its packets go through. */
    public class_634 field_3944;

    public class_746(class_638 world, GameProfile profile, class_634 networkHandler) {
        super(world, profile);
        this.field_3944 = networkHandler;
    }

    /** Swings the hand and tells the server. */
    @Override
    public void method_6104(class_1268 hand) {
        super.method_6104(hand);
        if (field_3944 != null) field_3944.method_52787(new class_2879(hand));
    }
}
