// Stand-in for the host: the game's client. It holds the window and calls back the way the game
// does: a tick fires the client tick event, a frame renders, resizes and focus changes reach it
// from the window.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    private final class_1041 field_1704;
    private int frames;

    public class_310() {
        instance = this;
        field_1704 = new class_1041(this, 854, 480);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 getWindow() {
        return field_1704;
    }

    /** One client tick. */
    public void method_1574() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
    }

    /** One frame. */
    public void method_1523(boolean tick) {
        frames++;
    }

    public int getFrames() {
        return frames;
    }

    /** The window's size changed. */
    public void method_15993() {
    }

    /** The window gained or lost focus. */
    public void method_1561(boolean focused) {
    }

    /** The client is closing. */
    public void method_1592() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }
}
