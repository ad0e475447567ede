// Stand-in for the host: the game's narration message builder.
package net.minecraft;

public interface class_6382 {
}
