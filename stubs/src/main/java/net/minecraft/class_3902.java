// Stand-in for the host: the game's Unit, the one value of a stage that carries none.
package net.minecraft;

public enum class_3902 {
    field_17274
}
