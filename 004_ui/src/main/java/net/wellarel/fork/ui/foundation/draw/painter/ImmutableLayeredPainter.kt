package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.ui.draw.Painter

/**
 * A [LayeredPainter] with fixed layers, each a painter and its alpha. Equal layers make equal
 * painters.
 */
@Immutable
class ImmutableLayeredPainter(vararg layers: Pair<Painter, Float>) : LayeredPainter() {
    override val layers: List<Pair<Painter, Float>> = layers.toList()

    override fun equals(other: Any?): Boolean {
        return other is ImmutableLayeredPainter && layers == other.layers
    }

    override fun hashCode(): Int {
        return layers.hashCode()
    }

    override fun toString(): String {
        return "ImmutableLayeredPainter(layers=$layers)"
    }
}
