/*
 * Wrapper the factory uses for delegates implementing class_364 but not class_4068.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_364
import net.minecraft.class_8021

internal class InteractableWidget<W>(
    override val delegate: W
) : DelegatingInteractableWidget<W> where W : class_8021, W : class_364
