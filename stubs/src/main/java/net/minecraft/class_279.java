// Stand-in for the host: the game's post-processing shader effect. It counts its renders.
package net.minecraft;

public class class_279 {
    private int renders;

    public void method_1258(float tickDelta) {
        renders++;
    }

    public int getRenders() {
        return renders;
    }
}
