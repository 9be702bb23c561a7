// Stand-in for Meteor's SendMessageEvent (a chat message about to be sent; rewritable, cancellable).
package meteordevelopment.meteorclient.events.game;

import meteordevelopment.meteorclient.events.Cancellable;

public class SendMessageEvent extends Cancellable {
    public String message;

    public static SendMessageEvent get(String message) {
        SendMessageEvent event = new SendMessageEvent();
        event.message = message;
        return event;
    }
}
