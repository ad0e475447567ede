// Stand-in for the host: the game's client. It holds the window and calls back the way the game
// does: a tick fires the client tick event, a frame renders, resizes and focus changes reach it
// from the window.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    private final class_1041 field_1704;
    /** The text renderer. */
    public final class_327 field_1772 = new class_327();
    private final class_3304 field_1745 = new class_3304();
    private final class_757 field_1773 = new class_757();
    private int frames;
    private long lastTickNanos = System.nanoTime();
    private float tickDelta;
    /** The mouse. */
    public final class_312 field_1729 = new class_312(this);
    /** The keyboard. */
    public final class_309 field_1774 = new class_309(this);
    private final class_374 field_1702 = new class_374(this);
    /** The open screen; null when none is open. */
    public class_437 field_1755;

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

    public class_757 getGameRenderer() {
        return field_1773;
    }

    /** The window. */
    public class_1041 method_22683() {
        return field_1704;
    }

    /** Opens the screen at the window's scaled size, after the open one is removed; null closes it. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, field_1704.method_4486(), field_1704.method_4502());
        }
    }

    /** The part of a tick passed at the last frame. */
    public float method_1488() {
        return tickDelta;
    }

    /** The toast manager. */
    public class_374 method_1566() {
        return field_1702;
    }

    /** The resource manager. */
    public class_3300 method_1478() {
        return field_1745;
    }

    /** One client tick. */
    public void method_1574() {
        lastTickNanos = System.nanoTime();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
    }

    /** One frame; the tick delta is the part of a 50 ms tick passed since the last tick. */
    public void method_1523(boolean tick) {
        frames++;
        tickDelta = Math.min(1f, (System.nanoTime() - lastTickNanos) / 50_000_000f);
        field_1773.method_3192(tickDelta, System.nanoTime(), tick);
    }

    public float getTickDelta() {
        return tickDelta;
    }

    /** Reloads the resources from the given packs; the returned future completes when done. */
    public CompletableFuture<class_3902> reloadResources(List<class_3262> packs) {
        return field_1745.method_18232(Runnable::run, Runnable::run, CompletableFuture.completedFuture(class_3902.field_17274), packs)
                .method_18364();
    }

    public int getFrames() {
        return frames;
    }

    /** The window's size changed: the open screen is laid out anew at the new size. */
    public void method_15993() {
        if (field_1755 != null) {
            field_1755.method_25410(this, field_1704.method_4486(), field_1704.method_4502());
        }
    }

    /** The window gained or lost focus. */
    public void method_1561(boolean focused) {
    }

    /** The client is closing. */
    public void method_1592() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }
}
