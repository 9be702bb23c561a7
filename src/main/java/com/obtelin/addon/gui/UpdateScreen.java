/*
 * Shows a dialog with the installed version, the latest version and a status line from the shared
 * UpdateChecker, plus buttons to update, check again or leave. The main button starts an update
 * when the checker reports one, and otherwise runs a check. Its label is also taken from the
 * checker. The labels and the button are kept in fields so that method_25393 can rewrite their
 * text in place as the checker's state changes.
 */
package com.obtelin.addon.gui;

import com.obtelin.addon.update.UpdateChecker;

import meteordevelopment.meteorclient.gui.GuiThemes;
import meteordevelopment.meteorclient.gui.WindowScreen;
import meteordevelopment.meteorclient.gui.widgets.WLabel;
import meteordevelopment.meteorclient.gui.widgets.containers.WHorizontalList;
import meteordevelopment.meteorclient.gui.widgets.pressable.WButton;

/**
 * Update dialog showing installed and latest versions with update controls.
 */
public class UpdateScreen extends WindowScreen {
    private final UpdateChecker updater = UpdateChecker.INSTANCE;
    private WLabel versionsLabel;
    private WLabel statusLabel;
    private WButton updateButton;

    public UpdateScreen() {
        super(GuiThemes.get(), "ObteLin Update");
    }

    @Override
    public void initWidgets() {
        versionsLabel = add(theme.label(versionsText())).expandX().widget();
        statusLabel = add(theme.label(updater.statusLine())).expandX().widget();

        WHorizontalList buttons = add(theme.horizontalList()).expandX().widget();
        updateButton = buttons.add(theme.button(updater.buttonLabel())).expandX().widget();
        updateButton.action = () -> {
            if (updater.hasUpdate()) updater.startUpdate();
            else updater.checkNow();
        };

        buttons.add(theme.button("Check now")).widget().action = updater::checkNow;
        buttons.add(theme.button("Later")).widget().action = this::method_25419;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The null checks cover a call that arrives before initWidgets has assigned these fields.
        if (versionsLabel != null) versionsLabel.set(versionsText());
        if (statusLabel != null) statusLabel.set(updater.statusLine());
        if (updateButton != null) updateButton.set(updater.buttonLabel());
    }

    /**
     * Equal versions give text such as "Installed v1.2 - latest v1.2". Different versions give
     * "Installed v1.2  ->  v1.3".
     */
    private String versionsText() {
        String installed = updater.installedVersion();
        String latest = updater.latestVersion();
        return latest.equals(installed) ? "Installed v" + installed + " - latest v" + latest
            : "Installed v" + installed + "  ->  v" + latest;
    }
}
