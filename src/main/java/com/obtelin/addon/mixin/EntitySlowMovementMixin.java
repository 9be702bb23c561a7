package com.obtelin.addon.mixin;

import com.obtelin.addon.modules.CobwebBypass;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link CobwebBypass} soften the slow-down multiplier that blocks such as cobwebs apply.
 * When the multiplier is changed, the landing reset still runs before the softened value is stored.
 */
@Mixin(class_1297.class)
public abstract class EntitySlowMovementMixin {

    @Shadow
    protected class_243 field_17046; // movementMultiplier

    @Inject(method = "method_5844", at = @At("HEAD"), cancellable = true)
    private void mf$softenStuckSpeed(class_2680 state, class_243 multiplier, CallbackInfo ci) {
        class_243 softened = CobwebBypass.modifyMultiplier((class_1297) (Object) this, multiplier);
        // This compares references. Only the very same instance counts as unchanged and lets the
        // normal method run. A new but equal vector still takes the override path.
        if (softened == multiplier) return;

        class_1297 self = (class_1297) (Object) this;
        self.method_38785();
        this.field_17046 = softened;
        // Cancelling keeps the normal body from overwriting the softened multiplier stored above.
        ci.cancel();
    }
}
