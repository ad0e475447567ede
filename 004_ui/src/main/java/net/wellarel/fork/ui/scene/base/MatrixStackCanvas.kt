package net.wellarel.fork.ui.scene.base

import net.minecraft.class_4587
import net.wellarel.fork.ui.ui.draw.canvas.Canvas

/**
 * [Canvas] that has matrix stack.
 */
interface MatrixStackCanvas : Canvas {

    /**
     * Matrix stack backing this canvas's transforms.
     */
    val matrices: class_4587

}
