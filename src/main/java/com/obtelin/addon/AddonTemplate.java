package com.obtelin.addon;

import com.obtelin.addon.commands.FakePlayerCommand;
import com.obtelin.addon.commands.HelpCommand;
import com.obtelin.addon.commands.PacketLimitCommand;
import com.obtelin.addon.commands.VisualizeWebBypassGraphCommand;
import com.obtelin.addon.gui.NotepadTab;
import com.obtelin.addon.gui.ToDoTab;
import com.obtelin.addon.hud.KillCounterHud;
import com.obtelin.addon.hud.ServerInfoHud;
import com.obtelin.addon.hud.SessionInfoHud;
import com.obtelin.addon.modules.*;
import com.obtelin.addon.update.UpdateChecker;

import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.commands.Commands;
import meteordevelopment.meteorclient.gui.tabs.Tabs;
import meteordevelopment.meteorclient.systems.hud.Hud;
import meteordevelopment.meteorclient.systems.hud.HudGroup;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Modules;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddonTemplate extends MeteorAddon {
    public static final Logger LOG = LoggerFactory.getLogger("ObteLin");

    public static final Category BYPASS_CATEGORY = new Category("ObteLin Bypass");
    public static final Category CLIENT_SIDE_CATEGORY = new Category("ObteLin Client");
    public static final Category COMBAT_CATEGORY = new Category("ObteLin Combat");
    public static final Category MOVEMENT_CATEGORY = new Category("ObteLin Movement");
    public static final Category PLAYER_CATEGORY = new Category("ObteLin Player");
    public static final Category UTILITY_CATEGORY = new Category("ObteLin Utility");
    public static final Category WORLD_CATEGORY = new Category("ObteLin World");

    public static final HudGroup HUD_GROUP = new HudGroup("ObteLin");

    @Override
    public void onInitialize() {
        LOG.info("Initializing ObteLin");

        Modules modules = Modules.get();
        modules.add(new AntiDropLagBack());
        modules.add(new AutoChatClear());
        modules.add(new AutoCrystal());
        modules.add(new AutoMapPart());
        modules.add(new BedAura());
        modules.add(new BlockHighlight());
        modules.add(new BreakReminder());
        modules.add(new BritishChat());
        modules.add(new ClientBlockEntities());
        modules.add(new CobwebBypass());
        modules.add(new CustomEsp());
        modules.add(new DiscordRpc());
        modules.add(new ElytraBounce());
        modules.add(new FireworkElytraFly());
        modules.add(new FovModifier());
        modules.add(new InventoryKeeper());
        modules.add(new JumpPearlPhase());
        modules.add(new NoForceRotation());
        modules.add(new PacketFilter());
        modules.add(new PacketStealer());
        modules.add(new PlaceTravel());
        modules.add(new Screenshot());
        modules.add(new SelfMineOut());
        modules.add(new SilentAura());
        modules.add(new SilentTimerSwitch());
        modules.add(new SpeedMine());
        modules.add(new Surround());
        modules.add(new TotemPopPearlPhase());
        modules.add(new TriggerBot());
        modules.add(new UniversalColoredChat());
        modules.add(new WoolReplace());

        Commands.add(new VisualizeWebBypassGraphCommand());
        Commands.add(new PacketLimitCommand());
        Commands.add(new HelpCommand());
        Commands.add(new FakePlayerCommand());

        Hud.get().register(KillCounterHud.INFO);
        Hud.get().register(ServerInfoHud.INFO);
        Hud.get().register(SessionInfoHud.INFO);

        Tabs.add(new NotepadTab());
        Tabs.add(new ToDoTab());

        UpdateChecker.INSTANCE.checkNow();
    }

    @Override
    public void onRegisterCategories() {
        Modules.registerCategory(BYPASS_CATEGORY);
        Modules.registerCategory(CLIENT_SIDE_CATEGORY);
        Modules.registerCategory(COMBAT_CATEGORY);
        Modules.registerCategory(MOVEMENT_CATEGORY);
        Modules.registerCategory(PLAYER_CATEGORY);
        Modules.registerCategory(UTILITY_CATEGORY);
        Modules.registerCategory(WORLD_CATEGORY);
    }

    @Override
    public String getPackage() {
        return "com.obtelin.addon";
    }
}
