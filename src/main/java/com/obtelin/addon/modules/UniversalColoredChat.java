package com.obtelin.addon.modules;

import com.obtelin.addon.AddonTemplate;

import java.util.Optional;

import meteordevelopment.meteorclient.events.game.ReceiveMessageEvent;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public class UniversalColoredChat extends Module {

    public UniversalColoredChat() {
        super(AddonTemplate.CLIENT_SIDE_CATEGORY, "universal-colored-chat", "Replaces every & in chat with the color code sign - nothing else, no settings.");
    }

    // Rebuilds the message part by part, keeping each part's style.
    @EventHandler
    private void onMessageReceive(ReceiveMessageEvent event) {
        class_2561 message = event.getMessage();
        if (message.getString().indexOf('&') == -1) return;

        class_5250 replaced = class_2561.method_43473();
        message.method_27658((style, text) -> {
            replaced.method_10852(class_2561.method_43470(text.replace('&', '\u00A7')).method_10862(style));
            return Optional.empty();
        }, class_2583.field_24360);

        event.setMessage(replaced);
    }
}
