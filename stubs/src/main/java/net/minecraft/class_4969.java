// Stand-in for Minecraft's RespawnAnchorBlock (intermediary class_4969) with its charges property (0-4).
package net.minecraft;

public class class_4969 extends class_2248 {
    public static final class_2758 field_23153 = class_2758.method_11867("charges", 0, 4);

    public class_4969(Settings settings) {
        super(settings);
        addProperty(field_23153, 0);
    }
}
