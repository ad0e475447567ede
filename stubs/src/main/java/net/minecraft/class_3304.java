// Stand-in for the host: the game's reloadable resource manager. A reload reads each pack, then
// completes through the game's resource reload.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class class_3304 implements class_3300 {
    /** Reload. */
    public class_4011 method_18232(Executor prepareExecutor, Executor applyExecutor, CompletableFuture<class_3902> initialStage,
                                   List<class_3262> packs) {
        List<Runnable> reloaders = new ArrayList<>();
        for (class_3262 pack : packs) {
            reloaders.add(pack::load);
        }
        return class_4014.method_40087(this, reloaders, prepareExecutor, applyExecutor, initialStage, false);
    }
}
