package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import net.wellarel.fork.ui.ui.draw.Painter

/**
 * A [LayeredPainter] whose layers can be changed. They are snapshot state, so drawing that read
 * them is done again after a change.
 */
@Stable
class MutableLayeredPainter : LayeredPainter() {
    override val layers: SnapshotStateList<Pair<Painter, Float>> = mutableStateListOf()

    override fun toString(): String {
        return "MutableLayeredPainter(layers=$layers)"
    }
}
