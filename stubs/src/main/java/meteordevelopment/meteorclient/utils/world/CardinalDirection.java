// Stand-in for Meteor's CardinalDirection: the four horizontal directions.
package meteordevelopment.meteorclient.utils.world;

import net.minecraft.class_2350;

public enum CardinalDirection {
    North,
    East,
    South,
    West;

    public class_2350 toDirection() {
        return switch (this) {
            case North -> class_2350.field_11043;
            case East -> class_2350.field_11034;
            case South -> class_2350.field_11035;
            case West -> class_2350.field_11039;
        };
    }

    public CardinalDirection opposite() {
        return values()[(ordinal() + 2) % 4];
    }

    public static CardinalDirection fromDirection(class_2350 direction) {
        for (CardinalDirection dir : values()) if (dir.toDirection() == direction) return dir;
        return null;
    }
}
