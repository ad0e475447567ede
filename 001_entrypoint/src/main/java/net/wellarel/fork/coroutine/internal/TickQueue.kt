package net.wellarel.fork.coroutine.internal

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Work queued for a game thread. Each drain runs what was queued before it began; work queued while
 * it runs waits for the next drain.
 */
internal class TickQueue {
    private val queue = ConcurrentLinkedQueue<Runnable>()

    fun add(block: Runnable) {
        queue.add(block)
    }

    fun drain() {
        repeat(queue.size) {
            queue.poll()?.run()
        }
    }
}
