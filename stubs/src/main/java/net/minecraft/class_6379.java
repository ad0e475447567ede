// Stand-in for the host: the game's Selectable, which tells the narrator how it is selected.
package net.minecraft;

public interface class_6379 {
    class_6380 method_37018();

    /** Adds what the narrator reads for this element. */
    void method_37020(class_6382 builder);

    enum class_6380 {
        /** Not selected. */
        field_33784,
        /** Hovered. */
        field_33785,
        /** Focused. */
        field_33786
    }
}
