// Stand-in for the host: the game's navigation, by an arrow key or by Tab.
package net.minecraft;

public interface class_8023 {
    /** The direction the navigation moves in. */
    class_8028 method_48231();

    /** Navigation by an arrow key. */
    record class_8024(class_8028 comp_1191) implements class_8023 {
        @Override
        public class_8028 method_48231() {
            return comp_1191;
        }
    }

    /** Navigation by Tab, forward or, with Shift, backward. */
    record class_8026(boolean comp_1192) implements class_8023 {
        @Override
        public class_8028 method_48231() {
            return comp_1192 ? class_8028.field_41827 : class_8028.field_41826;
        }
    }
}
