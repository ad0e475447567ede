/*
 * Wraps class_3304's reload so that ClientReloadEvents listeners see both ends of a resource
 * reload. The start event fires just before reload calls SimpleResourceReload.start. The end event
 * is not fired at return; it is attached to the future from method_18364 on reload's returned
 * object and carries a success flag.
 */
package net.wellarel.fork.event.mixin;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3304;
import net.minecraft.class_3902;
import net.minecraft.class_4011;
import net.wellarel.fork.event.client.ClientReloadEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3304.class)
public class MixinReloadableResourceManagerImpl {
    /**
     * Targeting the start call rather than HEAD makes the event fire at the point the reload is
     * launched, still inside reload.
     */
    @Inject(
            method = "reload",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/resource/SimpleResourceReload;start(Lnet/minecraft/resource/ResourceManager;Ljava/util/List;Ljava/util/concurrent/Executor;Ljava/util/concurrent/Executor;Ljava/util/concurrent/CompletableFuture;Z)Lnet/minecraft/resource/ResourceReload;"
            )
    )
    private void forkevent$startReloadResources(
            Executor prepareExecutor,
            Executor applyExecutor,
            CompletableFuture<class_3902> initialStage,
            List<class_3262> packs,
            CallbackInfoReturnable<class_4011> cir
    ) {
        ClientReloadEvents.INSTANCE.getStartReloadResources().invoker().onStartReloadResources(class_310.method_1551());
    }

    @Inject(
            method = "reload",
            at = @At("RETURN")
    )
    private void forkevent$endReloadResources(
            Executor prepareExecutor,
            Executor applyExecutor,
            CompletableFuture<class_3902> initialStage,
            List<class_3262> packs,
            CallbackInfoReturnable<class_4011> cir
    ) {
        // At RETURN, the returned class_4011 already exists, so the handler reads it from the
        // callback instead of building one.
        class_4011 resourceReload = cir.getReturnValue();
        CompletableFuture<?> apply = resourceReload.method_18364();
        // Reload counts as successful when the future completes without an exception
        apply.whenComplete((Object obj, Throwable throwable) -> {
            // When this runs depends on the future: on the completing thread, or immediately if
            // already complete. A failed reload still fires the event, with false.
            ClientReloadEvents.INSTANCE.getEndReloadResources().invoker().onEndReloadResources(class_310.method_1551(), throwable == null);
        });
    }
}
