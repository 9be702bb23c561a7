// Stand-in for the Meteor client's main class: the client, the event bus and the Meteor folder.
package meteordevelopment.meteorclient;

import java.io.File;

import meteordevelopment.orbit.EventBus;
import meteordevelopment.orbit.IEventBus;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public class MeteorClient {
    public static final String MOD_ID = "meteor-client";
    public static final IEventBus EVENT_BUS = new EventBus();
    public static File FOLDER = FabricLoader.getInstance().getGameDir().resolve(MOD_ID).toFile();
    public static class_310 mc = class_310.method_1551();

    static {
        FOLDER.mkdirs();
    }
}
