package net.wellarel.fork.ui.ui.context.text

/**
 * The text input a context offers to its text fields. A context without one has no text input.
 */
interface TextInputService
