/*
 * Extends class_8021 with save, restore and dispose hooks, which do nothing by default.
 */
package net.wellarel.fork.ui.scene.component

import net.minecraft.class_8021

interface NativeWidget : class_8021 {
    fun saveData(): Any? = null

    fun restoreData(data: Any?) = Unit

    fun dispose() = Unit
}
