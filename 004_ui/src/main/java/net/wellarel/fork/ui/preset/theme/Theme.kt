/*
 * Declares an empty Theme object with no members of its own.
 */
package net.wellarel.fork.ui.preset.theme

public object Theme
