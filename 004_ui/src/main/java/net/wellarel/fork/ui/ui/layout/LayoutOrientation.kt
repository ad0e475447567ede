/*
 * A layout is oriented along one axis; Option adds Both for settings that may cover either axis or
 * both.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Immutable

/**
 * Indicate the orient of layout.
 */
@Immutable
enum class LayoutOrientation {

    Vertical,

    Horizontal;

    @Immutable
    enum class Option {

        Vertical,

        Horizontal,

        Both;

    }

}
