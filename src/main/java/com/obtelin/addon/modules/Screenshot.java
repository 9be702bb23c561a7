/*
 * Activation takes the framebuffer from method_1522 and passes it to class_318 with onCaptured as
 * the callback, or switches straight off if there is no framebuffer. The callback copies the
 * captured pixels into an ARGB BufferedImage, closes the native image, and starts a daemon thread
 * that puts the copy on the system clipboard through ImageTransferable. The module toggles itself
 * off after each capture, and the chat-feedback setting controls the success messages.
 */
package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1011;
import net.minecraft.class_318;

/**
 * Copies the game screenshot straight to the system clipboard instead of a file on disk, so you
 * can paste it into a chat message.
 */
public class Screenshot extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Boolean> copyToClipboard = sgGeneral.add(new BoolSetting.Builder()
        .name("copy-to-clipboard")
        .description("Put the screenshot on the clipboard so you can paste it straight into a chat.")
        .defaultValue(true)
        .build()
    );

    private final Setting<Boolean> chatFeedback = sgGeneral.add(new BoolSetting.Builder()
        .name("chat-feedback")
        .description("Prints a line in chat once the screenshot has been copied.")
        .defaultValue(true)
        .build()
    );

    public Screenshot() {
        super(AddonTemplate.UTILITY_CATEGORY, "screenshot", "Copies a screenshot of the game to your clipboard instead of saving a file - paste it straight into Discord.");
    }

    @Override
    public void onActivate() {
        // Without a framebuffer there is nothing to capture, so the module turns itself back off
        // at once.
        if (mc.method_1522() == null) {
            toggle();
            return;
        }

        // The callback receives the captured frame; it is copied into a BufferedImage and then closed.
        class_318.method_1663(mc.method_1522(), this::onCaptured);
    }

    private void onCaptured(class_1011 nativeImage) {
        try {
            // With copying disabled the frame is still captured and then discarded, and the
            // finally block still closes it and toggles off.
            if (!copyToClipboard.get()) {
                if (chatFeedback.get()) info("Screenshot captured, but copying to the clipboard is off.");
                return;
            }

            int width = nativeImage.method_4307();
            int height = nativeImage.method_4323();

            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            // The pixels are copied one by one before the finally block closes the native image,
            // so the background thread only touches the independent BufferedImage.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    image.setRGB(x, y, nativeImage.method_61940(x, y));
                }
            }

            // Off the calling thread: AWT talking to the clipboard must never stall the game loop.
            Thread copy = new Thread(() -> copyToSystemClipboard(image), "ObteLin-Screenshot");
            // Daemon, so a stuck clipboard call cannot keep the JVM running on exit.
            copy.setDaemon(true);
            copy.start();
        } finally {
            // Runs on every path, including the early return and any exception during the copy.
            nativeImage.close();

            // One-shot: press once, get one screenshot.
            if (isActive()) toggle();
        }
    }

    private void copyToSystemClipboard(BufferedImage image) {
        try {
            // Passing a null owner means nothing is notified when another program later replaces
            // the clipboard contents.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable(image), null);

            if (chatFeedback.get()) info("Screenshot copied to clipboard (%d×%d).", image.getWidth(), image.getHeight());
        } catch (Throwable t) {
            error("Could not copy the screenshot to the clipboard: %s", t);
        }
    }

    /**
     * Exposes a single BufferedImage to the AWT clipboard under imageFlavor only.
     */
    private static class ImageTransferable implements Transferable {
        private final BufferedImage image;

        private ImageTransferable(BufferedImage image) {
            this.image = image;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DataFlavor.imageFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Any other flavor is refused with UnsupportedFlavorException, as the Transferable
            // contract expects.
            if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
            return image;
        }
    }
}
