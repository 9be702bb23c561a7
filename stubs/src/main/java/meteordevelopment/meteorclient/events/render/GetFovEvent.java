// Stand-in for Meteor's GetFovEvent (handlers may replace the field of view).
package meteordevelopment.meteorclient.events.render;

public class GetFovEvent {
    public float fov;

    public static GetFovEvent get(float fov) {
        GetFovEvent event = new GetFovEvent();
        event.fov = fov;
        return event;
    }
}
