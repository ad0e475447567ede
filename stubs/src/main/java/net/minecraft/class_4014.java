// Stand-in for the host: the game's SimpleResourceReload. It runs the reloaders on the apply
// executor once the initial stage completes.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class class_4014 {
    public static class_4011 method_40087(class_3300 manager, List<Runnable> reloaders, Executor prepareExecutor,
                                          Executor applyExecutor, CompletableFuture<class_3902> initialStage, boolean profiled) {
        return new class_4011(initialStage.thenApplyAsync(unit -> {
            reloaders.forEach(Runnable::run);
            return unit;
        }, applyExecutor));
    }
}
