// Stand-in for Meteor's PacketEvent (Send: a packet about to leave, Receive: a packet arriving).
package meteordevelopment.meteorclient.events.packets;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.Cancellable;
import net.minecraft.class_2535;
import net.minecraft.class_2596;

public class PacketEvent {
    public static class Send extends Cancellable {
        public class_2596<?> packet;
        /** The connection sending the packet, when it said so. */
        public class_2535 connection;

        public static Send get(class_2596<?> packet) {
            return get(packet, null);
        }

        public static Send get(class_2596<?> packet, class_2535 connection) {
            Send event = new Send();
            event.packet = packet;
            event.connection = connection;
            return event;
        }

        /** Sends another packet to the server without posting a Send event for it. */
        public void sendSilently(class_2596<?> other) {
            class_2535 target = connection;
            if (target == null && MeteorClient.mc.method_1562() != null) target = MeteorClient.mc.method_1562().method_48296();
            if (target != null) target.sendSilently(other);
        }
    }

    public static class Receive extends Cancellable {
        public class_2596<?> packet;
        public class_2535 connection;

        public static Receive get(class_2596<?> packet) {
            return get(packet, null);
        }

        public static Receive get(class_2596<?> packet, class_2535 connection) {
            Receive event = new Receive();
            event.packet = packet;
            event.connection = connection;
            return event;
        }
    }
}
