package net.wellarel.fork.ui.ui.modifier.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.ParentData
import net.wellarel.fork.ui.ui.node.ParentDataContainer

/**
 * Tags the layout node with [layoutId], for the parent to find it among its children.
 */
@Stable
fun Modifier.layoutId(layoutId: Any): Modifier {
    return then(LayoutIdModifier(layoutId))
}

/**
 * The id given by Modifier.layoutId, or null.
 */
val ParentDataContainer.layoutId: Any?
    get() = parentData[LayoutIdParentData]

internal val LayoutIdParentData: ParentData.Key<Any> = ParentData.Key()
