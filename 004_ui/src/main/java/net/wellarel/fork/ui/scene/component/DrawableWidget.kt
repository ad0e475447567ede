/*
 * Wrapper the factory uses for delegates implementing class_4068 but not class_364.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_4068
import net.minecraft.class_8021

internal class DrawableWidget<W>(
    override val delegate: W
) : DelegatingDrawableWidget<W> where W : class_8021, W : class_4068
