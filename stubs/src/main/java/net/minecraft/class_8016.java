// Stand-in for the host: the game's navigation path, the chain of elements focus moves along.
package net.minecraft;

public interface class_8016 {
    /** The element the path ends at. */
    class_364 leaf();

    /** A path made of one element. */
    static class_8016 method_48193(class_364 element) {
        return () -> element;
    }
}
