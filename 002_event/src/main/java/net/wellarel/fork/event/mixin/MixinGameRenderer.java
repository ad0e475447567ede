/*
 * Hooks class_757's render so that ShaderEffectRenderEvents' listeners run each time render is
 * about to call PostEffectProcessor.render.
 */
package net.wellarel.fork.event.mixin;

import net.minecraft.class_757;
import net.wellarel.fork.event.client.ShaderEffectRenderEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fires just before the post-processing shader effect renders, with the frame's tick delta.
 */
@Mixin(class_757.class)
public class MixinGameRenderer {
    /**
     * The handler takes render's float, long and boolean parameters, then CallbackInfo, as a Mixin
     * injector must. An INVOKE point fires before each such call, so a render that skips the call
     * fires nothing.
     */
    @Inject(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gl/PostEffectProcessor;render(F)V"
            )
    )
    private void forkevent$startRenderShaderEffect(float tickDelta, long startTime, boolean tick, CallbackInfo ci) {
        ShaderEffectRenderEvents.INSTANCE.getStartRenderShaderEffect().invoker().onStartRenderShaderEffect(tickDelta);
    }
}
