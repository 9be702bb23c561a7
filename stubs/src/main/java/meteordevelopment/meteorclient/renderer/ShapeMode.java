// Stand-in for Meteor's ShapeMode (draw lines, sides or both).
package meteordevelopment.meteorclient.renderer;

public enum ShapeMode {
    Lines,
    Sides,
    Both;

    public boolean lines() {
        return this == Lines || this == Both;
    }

    public boolean sides() {
        return this == Sides || this == Both;
    }
}
