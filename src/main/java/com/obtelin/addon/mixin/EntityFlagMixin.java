/*
 * Casting any class_1297 to this interface lets outside code call its method_5729 through
 * mf$setFlag.
 */
package com.obtelin.addon.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the protected entity flag setter. */
@Mixin(class_1297.class)
public interface EntityFlagMixin {
    @Invoker("method_5729")
    void mf$setFlag(int flag, boolean value);
}
