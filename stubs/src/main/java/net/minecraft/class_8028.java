// Stand-in for the host: the game's navigation direction.
package net.minecraft;

public enum class_8028 {
    /** Up. */
    field_41826,
    /** Down. */
    field_41827,
    /** Left. */
    field_41828,
    /** Right. */
    field_41829
}
