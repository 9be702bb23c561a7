/*
 * Boots the host again and checks what it registered: one addon of type AddonTemplate, seven
 * categories, 31 modules, then the four commands, three HUD elements and two tabs, each compared
 * as an ordered list so registration order matters too. The shared setup's player is used last to
 * confirm that the mixins took effect.
 */
package com.obtelin.addon;

import java.util.List;

import com.obtelin.addon.mixin.EntityFlagMixin;

import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.gui.tabs.Tab;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.fabricmc.loader.impl.Host;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class StartTest extends AddonTest {
    @Test
    void theHostLoadsEveryPartFromFabricModJson() {
        // Host.boot is called again after the one in the base class; the test reads the registry
        // this call returns.
        Host.Registered registered = Host.boot();

        assertEquals(1, registered.addons().size());
        assertInstanceOf(AddonTemplate.class, registered.addons().get(0));
        assertEquals(7, registered.categories().size());
        assertEquals(31, registered.modules().size());
        // Every module is checked, not just the count, so a module from another package fails here
        // even when the total is still 31.
        for (Module module : registered.modules()) assertEquals("com.obtelin.addon.modules", module.getClass().getPackageName());
        assertEquals(List.of("mfvisualizewebbypassgraph", "mfpacketlimit", "mfhelp", "mffakeplayer"),
            registered.commands().stream().map(Command::getName).toList());
        assertEquals(List.of("kill-counter", "server-info", "session-info"),
            registered.hudElements().stream().map(info -> info.name).toList());
        assertEquals(List.of("Notepad", "To Do"), registered.tabs().stream().map(tab -> tab.name).toList());

        // The mixins are applied: the entity class answers to the invoker interface.
        assertInstanceOf(EntityFlagMixin.class, player);
    }
}
