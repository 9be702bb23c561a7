// Stand-in for Meteor's MeteorAddon: the entrypoint type of an addon.
package meteordevelopment.meteorclient.addons;

public abstract class MeteorAddon {
    public String name;
    public String[] authors;

    public abstract void onInitialize();

    public void onRegisterCategories() {
    }

    public abstract String getPackage();
}
