/*
 * Wraps a delegate that implements class_8021, class_4068 and class_364, combining both delegating
 * interfaces over one delegate.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_364
import net.minecraft.class_4068
import net.minecraft.class_8021

internal class DrawableInteractableWidget<W>(
    override val delegate: W
) : DelegatingDrawableWidget<W>, DelegatingInteractableWidget<W>
        where W : class_8021, W : class_4068, W : class_364
