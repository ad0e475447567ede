// Stand-in for the host: Fabric API's event, whose invoker is rebuilt from the listeners on each
// registration.
package net.fabricmc.fabric.api.event;

import net.minecraft.class_2960;

public abstract class Event<T> {
    public static final class_2960 DEFAULT_PHASE = new class_2960("fabric", "default");

    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public abstract void register(class_2960 phase, T listener);
}
