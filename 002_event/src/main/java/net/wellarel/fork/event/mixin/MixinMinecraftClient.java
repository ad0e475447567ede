/*
 * Mixes into class_310 to forward window callbacks to WindowEvents. After onResolutionChanged
 * finishes, it fires the resolution-changed event with the values of method_4489 and method_4506
 * on the shadowed field_1704. After onWindowFocusChanged, it fires either the focus event or the
 * lose-focus event, depending on the flag.
 */
package net.wellarel.fork.event.mixin;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.wellarel.fork.event.client.WindowEvents;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MixinMinecraftClient {
    /**
     * Shadowed so the injected code can read class_310's own field_1704 instance.
     */
    @Shadow
    @Final
    private class_1041 field_1704;

    @Inject(
            method = "onResolutionChanged",
            at = @At("TAIL")
    )
    private void forkevent$onResolutionChanged(CallbackInfo ci) {
        WindowEvents.INSTANCE.getResolutionChanged().invoker().onResolutionChanged(this.field_1704.method_4489(), this.field_1704.method_4506());
    }

    @Inject(
            method = "onWindowFocusChanged",
            at = @At("TAIL")
    )
    private void forkevent$onWindowFocusChanged(boolean focused, CallbackInfo ci) {
        // Exactly one of the two events fires per callback, chosen by the focused flag.
        if (focused) {
            WindowEvents.INSTANCE.getFocus().invoker().onFocus();
        } else {
            WindowEvents.INSTANCE.getLoseFocus().invoker().onLoseFocus();
        }
    }
}
