package net.wellarel.fork.util.common

/**
 * Returns the timestamp in milliseconds from the system clock.
 *
 * For time measurement of ultimate accuracy, consider usage of [nanoNow].
 */
inline fun milliNow(): Long =
    System.currentTimeMillis()

/**
 * Returns the timestamp in nanoseconds from an arbitrary origin.
 *
 * This is designed for time measurement. To measure the elapsed time, subtract the timestamp of the
 * starting point from the timestamp at the ending point.
 */
inline fun nanoNow(): Long =
    System.nanoTime()
