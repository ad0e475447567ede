/*
 * The factory's fallback when a delegate implements neither class_4068 nor class_364.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_8021

internal class PlaceholderWidget<W>(
    override val delegate: W
) : DelegatingNativeWidget<W> where W : class_8021
