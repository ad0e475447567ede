/*
 * Wraps a Compose SnapshotStateObserver so that changes to state read inside block report the
 * target to onValueChanged through callbackExecutor, but only between start and stop.
 */
package net.wellarel.fork.ui.ui.context.owner

import androidx.compose.runtime.snapshots.SnapshotStateObserver

class OwnerSnapshotObserver(callbackExecutor: (callback: () -> Unit) -> Unit) {
    private val observer: SnapshotStateObserver = SnapshotStateObserver(callbackExecutor)

    fun <T: Any> observeSnapshotReads(
        target: T,
        onValueChanged: (target: T) -> Unit,
        block: () -> Unit,
    ) {
        observer.observeReads(target, onValueChanged, block)
    }

    fun clear(target: Any) {
        observer.clear(target)
    }

    fun start() {
        observer.start()
    }

    fun stop() {
        observer.stop()
        // Stopping also forgets every recorded read.
        observer.clear()
    }
}
