// Stand-in for Meteor's IVisible (decides whether a setting is shown).
package meteordevelopment.meteorclient.settings;

@FunctionalInterface
public interface IVisible {
    boolean isVisible();
}
