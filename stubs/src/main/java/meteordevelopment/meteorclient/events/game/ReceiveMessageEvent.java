// Stand-in for Meteor's ReceiveMessageEvent (a chat line about to be added; replaceable, cancellable).
package meteordevelopment.meteorclient.events.game;

import meteordevelopment.meteorclient.events.Cancellable;
import net.minecraft.class_2561;

public class ReceiveMessageEvent extends Cancellable {
    private class_2561 message;
    private boolean modified;

    /**
     * Takes only the text, while Meteor's event also carries the message indicator and id.
     */
    public static ReceiveMessageEvent get(class_2561 message) {
        ReceiveMessageEvent event = new ReceiveMessageEvent();
        event.message = message;
        return event;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void setMessage(class_2561 message) {
        this.message = message;
        this.modified = true;
    }

    public boolean isModified() {
        return modified;
    }
}
