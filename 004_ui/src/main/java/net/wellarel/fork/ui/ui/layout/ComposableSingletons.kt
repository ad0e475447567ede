/*
 * Holds one cached composable lambda whose body is empty apart from opening and closing a trace
 * section, so it emits no UI.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

public object `ComposableSingletons$ContentBlockKt` {
    internal val `lambda-1`: (Composer, Int) -> Any? = composableLambdaInstance(1600493641, false) { composer: Composer, changed: Int ->
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1600493641, changed, -1, "net.wellarel.fork.ui.ui.layout.ComposableSingletons\$ContentBlockKt.lambda-1.<anonymous> (ContentBlock.kt:8)")
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
