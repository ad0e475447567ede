// Stand-in for the host: the game's HoverEvent, an action and its contents.
package net.minecraft;

public class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    public class_5247<?> getAction() {
        return action;
    }

    public Object getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return "HoverEvent{" + action + ", " + contents + "}";
    }

    /** A kind of hover action; SHOW_TEXT shows a text. */
    public static final class class_5247<T> {
        public static final class_5247<String> SHOW_TEXT = new class_5247<>("show_text");

        private final String name;

        private class_5247(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
