/*
 * Two immutable enum constants, Track and Thumb, name the possible interaction targets.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Immutable

@Immutable
enum class TrackThumbInteractions {
    Track,
    Thumb
}
