// Stand-in for the host: the game's ResourceReload, a reload in progress.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public class class_4011 {
    private final CompletableFuture<class_3902> done;

    public class_4011(CompletableFuture<class_3902> done) {
        this.done = done;
    }

    /** Completes when the reload is applied; exceptionally when it failed. */
    public CompletableFuture<class_3902> method_18364() {
        return done;
    }
}
