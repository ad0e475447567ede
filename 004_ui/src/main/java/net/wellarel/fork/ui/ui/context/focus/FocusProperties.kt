package net.wellarel.fork.ui.ui.context.focus

/**
 * Properties of a focus target.
 */
class FocusProperties {
    /**
     * When `false`, requesting focus on the target fails.
     */
    var canFocus: Boolean = true

    /**
     * The target to move focus to in the [FocusMoveDirection.Next] direction.
     * Set [next] to [FocusRequester.Cancel] to prevent focus from leaving this focus target.
     */
    var next: FocusRequester = FocusRequester.Default

    /**
     * The target to move focus to in the [FocusMoveDirection.Previous] direction.
     * Set [previous] to [FocusRequester.Cancel] to prevent focus from leaving this focus target.
     */
    var previous: FocusRequester = FocusRequester.Default

    /**
     * The target to move focus to in the [FocusMoveDirection.Up] direction.
     * Set [up] to [FocusRequester.Cancel] to prevent focus from leaving this focus target.
     */
    var up: FocusRequester = FocusRequester.Default

    /**
     * The target to move focus to in the [FocusMoveDirection.Down] direction.
     * Set [down] to [FocusRequester.Cancel] to prevent focus from leaving this focus target.
     */
    var down: FocusRequester = FocusRequester.Default

    /**
     * The target to move focus to in the [FocusMoveDirection.Left] direction.
     * Set [left] to [FocusRequester.Cancel] to prevent focus from leaving this focus target.
     */
    var left: FocusRequester = FocusRequester.Default

    /**
     * The target to move focus to in the [FocusMoveDirection.Right] direction.
     * Set [right] to [FocusRequester.Cancel] to prevent focus from leaving this focus target.
     */
    var right: FocusRequester = FocusRequester.Default
}
