/*
 * Cancels the dispatcher's method_3555 at its start whenever ClientBlockEntities maps the render
 * state to a renderer type that it says to skip. Any other render call goes on unchanged.
 */
package com.obtelin.addon.mixin;

import com.obtelin.addon.modules.ClientBlockEntities;

import net.minecraft.class_11659;
import net.minecraft.class_11954;
import net.minecraft.class_12075;
import net.minecraft.class_2591;
import net.minecraft.class_4587;
import net.minecraft.class_824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides selected block entity renderer types by cancelling their render call at the
 * dispatcher, before anything of them is drawn.
 */
@Mixin(class_824.class)
public abstract class BlockEntityDispatcherMixin {

    /**
     * A HEAD injection with cancellable set means ci.cancel() returns before any of the method
     * body runs.
     */
    @Inject(method = "method_3555", at = @At("HEAD"), cancellable = true)
    private <S extends class_11954> void onRender(S renderState, class_4587 matrices,
                                                  class_11659 queue,
                                                  class_12075 cameraState,
                                                  CallbackInfo ci) {
        // If no type is found for this render state, the call is never cancelled.
        class_2591<?> type = ClientBlockEntities.rendererType(renderState);
        if (type != null && ClientBlockEntities.shouldSkip(type)) ci.cancel();
    }
}
