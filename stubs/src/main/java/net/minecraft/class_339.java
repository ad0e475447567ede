// Stand-in for the host: the game's ClickableWidget, a widget at a position with a size and a
// message. It draws its message centred in its area through the text renderer, takes a left click
// inside its area and takes focus along the screen's navigation while unfocused, as the game's does.
package net.minecraft;

import java.util.function.Consumer;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    private final class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        String text = message.getString();
        textRenderer.method_1729(matrices, text, x + (field_22758 - textRenderer.method_1727(text)) / 2, y + (field_22759 - 8) / 2, 0xFFFFFFFF);
    }

    /** Clicked with the left button inside its area. */
    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25405(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public class_8016 method_48205(class_8023 navigation) {
        return focused ? null : class_8016.method_48193(this);
    }

    @Override
    public class_8030 method_48202() {
        return class_8021.super.method_48202();
    }

    @Override
    public class_6379.class_6380 method_37018() {
        return focused ? class_6379.class_6380.field_33786 : class_6379.class_6380.field_33784;
    }

    @Override
    public void method_37020(class_6382 builder) {
    }

    @Override
    public void method_46421(int x) {
        this.x = x;
    }

    @Override
    public void method_46419(int y) {
        this.y = y;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int method_25368() {
        return field_22758;
    }

    @Override
    public int method_25364() {
        return field_22759;
    }

    @Override
    public void method_48206(Consumer<class_339> consumer) {
        consumer.accept(this);
    }
}
