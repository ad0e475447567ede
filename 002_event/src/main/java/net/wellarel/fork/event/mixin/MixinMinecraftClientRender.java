/*
 * Injects at the start and the end of class_310's render and hands the class_310 instance to
 * ClientRenderEvents' start and end listeners.
 */
package net.wellarel.fork.event.mixin;

import net.minecraft.class_310;
import net.wellarel.fork.event.client.ClientRenderEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fires the client frame events at the start and at the end of each frame the client renders.
 */
@Mixin(class_310.class)
public class MixinMinecraftClientRender {
    @Inject(
            method = "render",
            at = @At("HEAD")
    )
    private void forkevent$startRenderClient(boolean tick, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a class_310 at compile time;
        // at run time this is the rendering instance.
        ClientRenderEvents.INSTANCE.getStartRenderClient().invoker().onStartRenderClient((class_310) (Object) this);
    }

    /**
     * TAIL injects before render's last return, so an earlier return or a thrown exception skips
     * the end event.
     */
    @Inject(
            method = "render",
            at = @At("TAIL")
    )
    private void forkevent$endRenderClient(boolean tick, CallbackInfo ci) {
        ClientRenderEvents.INSTANCE.getEndRenderClient().invoker().onEndRenderClient((class_310) (Object) this);
    }
}
