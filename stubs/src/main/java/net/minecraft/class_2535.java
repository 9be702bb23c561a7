// Stand-in for Minecraft's ClientConnection (intermediary class_2535): what is sent is posted as
// PacketEvent.Send and, unless cancelled, recorded as reaching the server; what is received is
// posted as PacketEvent.Receive and, unless cancelled, applied by the network handler.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.packets.PacketEvent;

public class class_2535 {
    /** Every packet that reached the server, in order. */
    public final List<class_2596<?>> sent = new ArrayList<>();
    private class_634 handler;
    private boolean open = true;

    public void setHandler(class_634 handler) {
        this.handler = handler;
    }

    public void method_10743(class_2596<?> packet) {
        if (!open) return;
        PacketEvent.Send event = MeteorClient.EVENT_BUS.post(PacketEvent.Send.get(packet, this));
        if (!event.isCancelled()) sent.add(packet);
    }

    /** Sends without posting a Send event. */
    public void sendSilently(class_2596<?> packet) {
        if (open) sent.add(packet);
    }

    /** A packet from the server. */
    public void receive(class_2596<?> packet) {
        PacketEvent.Receive event = MeteorClient.EVENT_BUS.post(PacketEvent.Receive.get(packet, this));
        if (!event.isCancelled() && handler != null) handler.apply(packet);
    }

    public boolean method_10758() {
        return open;
    }

    public void method_10747() {
        open = false;
    }

    /** The sent packets of one type. */
    public <T> List<T> sent(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (class_2596<?> packet : sent) if (type.isInstance(packet)) out.add(type.cast(packet));
        return out;
    }
}
