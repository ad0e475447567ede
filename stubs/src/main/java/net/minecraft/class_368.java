// Stand-in for the host: the game's Toast, drawn by the toast manager until it reports HIDE.
package net.minecraft;

public interface class_368 {
    Object field_2208 = new Object();

    /** Draws the toast; the matrices are translated to its place. */
    class_369 method_1986(class_4587 matrices, class_374 manager, long startTime);

    /** The type, by which a shown toast is looked up. */
    default Object method_1987() {
        return field_2208;
    }

    default int method_29049() {
        return 160;
    }

    default int method_29050() {
        return 32;
    }

    enum class_369 {
        /** Keep showing. */
        field_2210,
        /** Remove. */
        field_2209
    }
}
