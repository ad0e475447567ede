/*
 * Holds one shared mutable scope whose starting values equal the ones reset writes back, which
 * also match DefaultGraphicsLayer's initial fields.
 */
@file:JvmName("GraphicsLayerScopeKt")

package net.wellarel.fork.ui.ui.draw.layer

import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.shape.Shape
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * This single instance is shared, so values left by one user carry over unless reset is called
 * before filling it.
 */
val ReusableGraphicsLayerScope: GraphicsLayerScope = object : GraphicsLayerScope {
    override var translation: FloatOffset = FloatOffset.Unspecified

    override var scaleFactor: ScaleFactor = ScaleFactor.Unchanged

    override var rotation: Float = 0f

    override var transformOrigin: TransformOrigin = TransformOrigin.Center

    override var alpha: Float = 1f

    override var clip: Shape? = null
}

/**
 * Returns the object to default state.
 */
fun GraphicsLayerScope.reset() {
    translation = FloatOffset.Unspecified
    scaleFactor = ScaleFactor.Unchanged
    rotation = 0f
    transformOrigin = TransformOrigin.Center
    alpha = 1f
    clip = null
}
