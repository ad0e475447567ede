// Stand-in for the host: the game's ToastManager. Toasts stack down the right edge of the screen
// from the top in the order they were added, as many as fit in the screen's scaled height; one that
// does not fit waits until a shown toast leaves. One reporting HIDE is removed.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class class_374 {
    private final class_310 client;
    private final List<class_368> visible = new ArrayList<>();
    private final List<class_368> queued = new ArrayList<>();
    private final long startTime = System.currentTimeMillis();

    public class_374(class_310 client) {
        this.client = client;
    }

    /** Adds a toast. */
    public void method_1999(class_368 toast) {
        queued.add(toast);
    }

    /** Draws the toasts, each under matrices translated to its place. */
    public void method_1996(class_4587 matrices) {
        int room = client.method_22683().method_4502() - visible.stream().mapToInt(class_368::method_29050).sum();
        while (!queued.isEmpty() && queued.get(0).method_29050() <= room) {
            room -= queued.get(0).method_29050();
            visible.add(queued.remove(0));
        }
        int y = 0;
        for (Iterator<class_368> iterator = visible.iterator(); iterator.hasNext(); ) {
            class_368 toast = iterator.next();
            class_4587 toastMatrices = new class_4587();
            toastMatrices.method_23760().method_23761().set(matrices.method_23760().method_23761())
                    .translate(client.method_22683().method_4486() - toast.method_29049(), y, 0f);
            if (toast.method_1986(toastMatrices, this, System.currentTimeMillis() - startTime) == class_368.class_369.field_2209) {
                iterator.remove();
            } else {
                y += toast.method_29050();
            }
        }
    }
}
