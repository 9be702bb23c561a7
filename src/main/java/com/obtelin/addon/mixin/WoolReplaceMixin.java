/*
 * Calls WoolReplace.beforeSend and afterSend around every packet passed to method_10743. The
 * injections are not cancellable, so sending itself is never stopped here.
 */
package com.obtelin.addon.mixin;

import com.obtelin.addon.modules.WoolReplace;

import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.class_2535;
import net.minecraft.class_2596;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks packet sending so {@link WoolReplace} can act right before and right after each packet is sent.
 */
@Mixin(class_2535.class)
public class WoolReplaceMixin {

    /**
     * A HEAD injection runs before the send body. The RETURN injection below runs only when the
     * method returns normally, so a thrown exception skips afterSend.
     */
    @Inject(method = "method_10743", at = @At("HEAD"))
    private void mf$woolBeforeSend(class_2596<?> packet, CallbackInfo ci) {
        // The module is looked up on every packet. It is called without any isActive check here,
        // so any gating has to happen inside the module.
        WoolReplace module = Modules.get().get(WoolReplace.class);
        if (module != null) module.beforeSend(packet);
    }

    @Inject(method = "method_10743", at = @At("RETURN"))
    private void mf$woolAfterSend(class_2596<?> packet, CallbackInfo ci) {
        WoolReplace module = Modules.get().get(WoolReplace.class);
        if (module != null) module.afterSend(packet);
    }
}
