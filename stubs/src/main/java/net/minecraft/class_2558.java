// Stand-in for the host: the game's ClickEvent, an action and its value.
package net.minecraft;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public class_2559 getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ClickEvent{" + action + ", " + value + "}";
    }

    /**
     * The game's action enum also has OPEN_FILE; this stub lacks it.
     */
    public enum class_2559 {
        OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD
    }
}
