// Stand-in for Meteor's IPathManager: walks the player to a goal.
package meteordevelopment.meteorclient.pathing;

import net.minecraft.class_2338;

public interface IPathManager {
    boolean isPathing();

    /** Starts walking to the block; with ignoreY only x and z have to be reached. */
    void moveTo(class_2338 goal, boolean ignoreY);

    void stop();
}
