/*
 * Picks the wrapper from which of class_4068 and class_364 the delegate implements. The combined
 * check comes first because a delegate with both would otherwise match only one single-type
 * branch.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_364
import net.minecraft.class_4068
import net.minecraft.class_8021

@Suppress("FunctionName")
fun <W : class_8021> DelegatingNativeWidget(
    delegate: W
): DelegatingNativeWidget<W> {
    return if (delegate is class_4068 && delegate is class_364) {
        DrawableInteractableWidget(delegate)
    } else if (delegate is class_4068) {
        DrawableWidget(delegate)
    } else if (delegate is class_364) {
        InteractableWidget(delegate)
    } else {
        PlaceholderWidget(delegate)
    }
}
