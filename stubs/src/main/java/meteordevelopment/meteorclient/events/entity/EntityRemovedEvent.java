// Stand-in for Meteor's EntityRemovedEvent (an entity left the client world).
package meteordevelopment.meteorclient.events.entity;

import net.minecraft.class_1297;

public class EntityRemovedEvent {
    public class_1297 entity;

    public static EntityRemovedEvent get(class_1297 entity) {
        EntityRemovedEvent event = new EntityRemovedEvent();
        event.entity = entity;
        return event;
    }
}
