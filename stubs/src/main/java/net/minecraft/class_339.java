// Stand-in for the host: the game's ClickableWidget, the type of a widget's children.
package net.minecraft;

public abstract class class_339 implements class_8021 {
}
