/*
 * Gives index-based versions of common collection operations (any, all, forEach, indexOf, sum,
 * joinToString, map, filter, fold, find) for ByteArray, IntArray, FloatArray, DoubleArray,
 * CharArray, Array<T> and List<T>, plus copies from lists of boxed numbers or chars into primitive
 * arrays. Every loop reads elements by position through indices or 0 until size instead of
 * creating an Iterator. Most of the functions are inline, so their lambdas are pasted into the
 * caller and a bare return inside one leaves the calling function. The functions share no state.
 * The two throwing finds report absence through the internal missing helper at the end.
 */
package net.wellarel.fork.util.common

import java.util.NoSuchElementException

/**
 * Calls predicate from index 0 upward and returns at the first true, so later elements are never
 * tested. For example, [1, 5, 3] with { it > 4 } calls predicate twice and returns true. An empty
 * array returns false without calling predicate.
 */
inline fun ByteArray.fastAny(predicate: (Byte) -> Boolean): Boolean {
    for (i in this.indices) {
        if (predicate(this[i])) return true
    }
    return false
}

/**
 * Returns false at the first element that fails predicate. An empty array returns true, because
 * the loop never runs.
 */
inline fun ByteArray.fastAll(predicate: (Byte) -> Boolean): Boolean {
    for (i in this.indices) {
        if (!predicate(this[i])) return false
    }
    return true
}

/**
 * Visits elements in index order. Because the function is inline, a return inside action exits the
 * caller, not just this loop.
 */
inline fun ByteArray.fastForEach(action: (Byte) -> Unit) {
    for (i in this.indices) {
        action(this[i])
    }
}

inline fun ByteArray.fastForEachIndexed(action: (Int, Byte) -> Unit) {
    for (i in this.indices) {
        action(i, this[i])
    }
}

/**
 * Counts down from lastIndex. For an empty array lastIndex is -1, so the range 0 downTo -1 is
 * empty and action is never called.
 */
inline fun ByteArray.fastForEachReversed(action: (Byte) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

inline fun ByteArray.fastForEachIndexedReversed(action: (Int, Byte) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(i, this[i])
    }
}

/**
 * Returns the first matching index, or -1 when nothing matches. For example, [2, 4, 4] with { it
 * == 4 } returns 1.
 */
inline fun ByteArray.fastIndexOfFirst(predicate: (Byte) -> Boolean): Int {
    for (i in this.indices) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Scans from the end, so the same input [2, 4, 4] with { it == 4 } returns 2. The result is -1
 * when there is no match, including for an empty array.
 */
inline fun ByteArray.fastIndexOfLast(predicate: (Byte) -> Boolean): Int {
    for (i in this.lastIndex downTo 0) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Not inline, so transform is passed as a real function object. The builder starts from prefix,
 * adds separator after every element except the last, then adds suffix. For example, [1, 2, 3]
 * with the defaults gives "1, 2, 3", and an empty array gives prefix followed by suffix.
 */
fun ByteArray.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = "",
    transform: (Byte) -> String = Byte::toString
): String {
    // Read into a local before with() makes the StringBuilder the receiver. A local wins name
    // lookup over the builder's own lastIndex extension, so the separator check compares against
    // the array's last index.
    val lastIndex = lastIndex
    return with(StringBuilder(prefix)) {
        // this@fastJoinToString reaches the array, because plain this inside with() is the
        // StringBuilder.
        for (i in this@fastJoinToString.indices) {
            append(transform(this@fastJoinToString[i]))
            if (i != lastIndex) append(separator)
        }
        append(suffix)
    }.toString()
}

/**
 * Sizes the ArrayList to the array length up front, so adding every element never triggers a
 * resize. Result order matches index order.
 */
inline fun <R> ByteArray.fastMap(transform: (Byte) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMap.indices) {
                add(transform(this@fastMap[i]))
            }
        }
}

inline fun <R> ByteArray.fastMapIndexed(transform: (Int, Byte) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMapIndexed.indices) {
                add(transform(i, this@fastMapIndexed[i]))
            }
        }
}

/**
 * Starts with the default capacity because the number of matches is unknown. Kept elements stay in
 * their original relative order, boxed as Byte.
 */
inline fun ByteArray.fastFilter(predicate: (Byte) -> Boolean): List<Byte> {
    return ArrayList<Byte>()
        .apply {
            for (i in this@fastFilter.indices) {
                val item = this@fastFilter[i]
                if (predicate(item)) add(item)
            }
        }
}

/**
 * Same contract as the ByteArray version: early exit on the first true, and false for an empty
 * array.
 */
inline fun IntArray.fastAny(predicate: (Int) -> Boolean): Boolean {
    for (i in this.indices) {
        if (predicate(this[i])) return true
    }
    return false
}

inline fun IntArray.fastAll(predicate: (Int) -> Boolean): Boolean {
    for (i in this.indices) {
        if (!predicate(this[i])) return false
    }
    return true
}

inline fun IntArray.fastForEach(action: (Int) -> Unit) {
    for (i in this.indices) {
        action(this[i])
    }
}

inline fun IntArray.fastForEachIndexed(action: (Int, Int) -> Unit) {
    for (i in this.indices) {
        action(i, this[i])
    }
}

inline fun IntArray.fastForEachReversed(action: (Int) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

inline fun IntArray.fastForEachIndexedReversed(action: (Int, Int) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(i, this[i])
    }
}

inline fun IntArray.fastIndexOfFirst(predicate: (Int) -> Boolean): Int {
    for (i in this.indices) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Scans backward and returns the highest index whose element satisfies predicate, or -1.
 */
inline fun IntArray.fastIndexOfLast(predicate: (Int) -> Boolean): Int {
    for (i in this.lastIndex downTo 0) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Int addition wraps silently on overflow, so [Int.MAX_VALUE, 1] sums to Int.MIN_VALUE. An empty
 * array sums to 0.
 */
fun IntArray.fastSum(): Int {
    var sum = 0
    for (i in this.indices) {
        sum += this[i]
    }
    return sum
}

/**
 * Default transform Int::toString renders [10, -2] as "10, -2".
 */
fun IntArray.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = "",
    transform: (Int) -> String = Int::toString
): String {
    val lastIndex = lastIndex
    return with(StringBuilder(prefix)) {
        for (i in this@fastJoinToString.indices) {
            append(transform(this@fastJoinToString[i]))
            if (i != lastIndex) append(separator)
        }
        append(suffix)
    }.toString()
}

inline fun <R> IntArray.fastMap(transform: (Int) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMap.indices) {
                add(transform(this@fastMap[i]))
            }
        }
}

inline fun <R> IntArray.fastMapIndexed(transform: (Int, Int) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMapIndexed.indices) {
                add(transform(i, this@fastMapIndexed[i]))
            }
        }
}

/**
 * Kept values are boxed as Int in the returned list, in array order.
 */
inline fun IntArray.fastFilter(predicate: (Int) -> Boolean): List<Int> {
    return ArrayList<Int>()
        .apply {
            for (i in this@fastFilter.indices) {
                val item = this@fastFilter[i]
                if (predicate(item)) add(item)
            }
        }
}

/**
 * The predicate sees raw Float values, including NaN, which fails every ordered comparison.
 */
inline fun FloatArray.fastAny(predicate: (Float) -> Boolean): Boolean {
    for (i in this.indices) {
        if (predicate(this[i])) return true
    }
    return false
}

inline fun FloatArray.fastAll(predicate: (Float) -> Boolean): Boolean {
    for (i in this.indices) {
        if (!predicate(this[i])) return false
    }
    return true
}

inline fun FloatArray.fastForEach(action: (Float) -> Unit) {
    for (i in this.indices) {
        action(this[i])
    }
}

inline fun FloatArray.fastForEachIndexed(action: (Int, Float) -> Unit) {
    for (i in this.indices) {
        action(i, this[i])
    }
}

inline fun FloatArray.fastForEachReversed(action: (Float) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

inline fun FloatArray.fastForEachIndexedReversed(action: (Int, Float) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(i, this[i])
    }
}

inline fun FloatArray.fastIndexOfFirst(predicate: (Float) -> Boolean): Int {
    for (i in this.indices) {
        if (predicate(this[i])) return i
    }
    return -1
}

inline fun FloatArray.fastIndexOfLast(predicate: (Float) -> Boolean): Int {
    for (i in this.lastIndex downTo 0) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Accumulates in Float from left to right, so rounding depends on element order. A single NaN
 * element makes the result NaN, and an empty array gives 0f.
 */
fun FloatArray.fastSum(): Float {
    var sum = 0f
    for (i in this.indices) {
        sum += this[i]
    }
    return sum
}

fun FloatArray.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = "",
    transform: (Float) -> String = Float::toString
): String {
    val lastIndex = lastIndex
    return with(StringBuilder(prefix)) {
        for (i in this@fastJoinToString.indices) {
            append(transform(this@fastJoinToString[i]))
            if (i != lastIndex) append(separator)
        }
        append(suffix)
    }.toString()
}

/**
 * Preallocates the result to the array size, the same as the other fastMap overloads.
 */
inline fun <R> FloatArray.fastMap(transform: (Float) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMap.indices) {
                add(transform(this@fastMap[i]))
            }
        }
}

inline fun <R> FloatArray.fastMapIndexed(transform: (Int, Float) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMapIndexed.indices) {
                add(transform(i, this@fastMapIndexed[i]))
            }
        }
}

inline fun FloatArray.fastFilter(predicate: (Float) -> Boolean): List<Float> {
    return ArrayList<Float>()
        .apply {
            for (i in this@fastFilter.indices) {
                val item = this@fastFilter[i]
                if (predicate(item)) add(item)
            }
        }
}

inline fun DoubleArray.fastAny(predicate: (Double) -> Boolean): Boolean {
    for (i in this.indices) {
        if (predicate(this[i])) return true
    }
    return false
}

inline fun DoubleArray.fastAll(predicate: (Double) -> Boolean): Boolean {
    for (i in this.indices) {
        if (!predicate(this[i])) return false
    }
    return true
}

inline fun DoubleArray.fastForEach(action: (Double) -> Unit) {
    for (i in this.indices) {
        action(this[i])
    }
}

inline fun DoubleArray.fastForEachIndexed(action: (Int, Double) -> Unit) {
    for (i in this.indices) {
        action(i, this[i])
    }
}

inline fun DoubleArray.fastForEachReversed(action: (Double) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

inline fun DoubleArray.fastForEachIndexedReversed(action: (Int, Double) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(i, this[i])
    }
}

inline fun DoubleArray.fastIndexOfFirst(predicate: (Double) -> Boolean): Int {
    for (i in this.indices) {
        if (predicate(this[i])) return i
    }
    return -1
}

inline fun DoubleArray.fastIndexOfLast(predicate: (Double) -> Boolean): Int {
    for (i in this.lastIndex downTo 0) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Sums in Double from index 0 upward. An empty array returns 0.0, and infinities or NaN propagate
 * through +.
 */
fun DoubleArray.fastSum(): Double {
    var sum = 0.0
    for (i in this.indices) {
        sum += this[i]
    }
    return sum
}

fun DoubleArray.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = "",
    transform: (Double) -> String = Double::toString
): String {
    val lastIndex = lastIndex
    return with(StringBuilder(prefix)) {
        for (i in this@fastJoinToString.indices) {
            append(transform(this@fastJoinToString[i]))
            if (i != lastIndex) append(separator)
        }
        append(suffix)
    }.toString()
}

/**
 * Output list length equals the array size, and the result at position i comes from element i.
 */
inline fun <R> DoubleArray.fastMap(transform: (Double) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMap.indices) {
                add(transform(this@fastMap[i]))
            }
        }
}

inline fun <R> DoubleArray.fastMapIndexed(transform: (Int, Double) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMapIndexed.indices) {
                add(transform(i, this@fastMapIndexed[i]))
            }
        }
}

inline fun DoubleArray.fastFilter(predicate: (Double) -> Boolean): List<Double> {
    return ArrayList<Double>()
        .apply {
            for (i in this@fastFilter.indices) {
                val item = this@fastFilter[i]
                if (predicate(item)) add(item)
            }
        }
}

/**
 * Same early-exit rule for CharArray: the first true ends the loop.
 */
inline fun CharArray.fastAny(predicate: (Char) -> Boolean): Boolean {
    for (i in this.indices) {
        if (predicate(this[i])) return true
    }
    return false
}

inline fun CharArray.fastAll(predicate: (Char) -> Boolean): Boolean {
    for (i in this.indices) {
        if (!predicate(this[i])) return false
    }
    return true
}

inline fun CharArray.fastForEach(action: (Char) -> Unit) {
    for (i in this.indices) {
        action(this[i])
    }
}

inline fun CharArray.fastForEachIndexed(action: (Int, Char) -> Unit) {
    for (i in this.indices) {
        action(i, this[i])
    }
}

inline fun CharArray.fastForEachReversed(action: (Char) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

inline fun CharArray.fastForEachIndexedReversed(action: (Int, Char) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(i, this[i])
    }
}

inline fun CharArray.fastIndexOfFirst(predicate: (Char) -> Boolean): Int {
    for (i in this.indices) {
        if (predicate(this[i])) return i
    }
    return -1
}

inline fun CharArray.fastIndexOfLast(predicate: (Char) -> Boolean): Int {
    for (i in this.lastIndex downTo 0) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Default Char::toString turns each char into a one-character string, so ['a', 'b'] becomes "a,
 * b".
 */
fun CharArray.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = "",
    transform: (Char) -> String = Char::toString
): String {
    val lastIndex = lastIndex
    return with(StringBuilder(prefix)) {
        for (i in this@fastJoinToString.indices) {
            append(transform(this@fastJoinToString[i]))
            if (i != lastIndex) append(separator)
        }
        append(suffix)
    }.toString()
}

inline fun <R> CharArray.fastMap(transform: (Char) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMap.indices) {
                add(transform(this@fastMap[i]))
            }
        }
}

inline fun <R> CharArray.fastMapIndexed(transform: (Int, Char) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMapIndexed.indices) {
                add(transform(i, this@fastMapIndexed[i]))
            }
        }
}

/**
 * Returns boxed Char values rather than a CharArray or a String.
 */
inline fun CharArray.fastFilter(predicate: (Char) -> Boolean): List<Char> {
    return ArrayList<Char>()
        .apply {
            for (i in this@fastFilter.indices) {
                val item = this@fastFilter[i]
                if (predicate(item)) add(item)
            }
        }
}

/**
 * Same contract as the primitive versions. When T is nullable, null elements are passed to
 * predicate as they are.
 */
inline fun <T> Array<T>.fastAny(predicate: (T) -> Boolean): Boolean {
    for (i in this.indices) {
        if (predicate(this[i])) return true
    }
    return false
}

inline fun <T> Array<T>.fastAll(predicate: (T) -> Boolean): Boolean {
    for (i in this.indices) {
        if (!predicate(this[i])) return false
    }
    return true
}

inline fun <T> Array<T>.fastForEach(action: (T) -> Unit) {
    for (i in this.indices) {
        action(this[i])
    }
}

inline fun <T> Array<T>.fastForEachIndexed(action: (Int, T) -> Unit) {
    for (i in this.indices) {
        action(i, this[i])
    }
}

inline fun <T> Array<T>.fastForEachReversed(action: (T) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

inline fun <T> Array<T>.fastForEachIndexedReversed(action: (Int, T) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(i, this[i])
    }
}

inline fun <T> Array<T>.fastIndexOfFirst(predicate: (T) -> Boolean): Int {
    for (i in this.indices) {
        if (predicate(this[i])) return i
    }
    return -1
}

inline fun <T> Array<T>.fastIndexOfLast(predicate: (T) -> Boolean): Int {
    for (i in this.lastIndex downTo 0) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * OverloadResolutionByLambdaReturnType lets the compiler choose among the three fastSumOf
 * overloads by the lambda's return type. For example, { it.length } picks this Int one and { 1.5 }
 * picks the Double one. Int sums wrap on overflow.
 */
@OverloadResolutionByLambdaReturnType
inline fun <T> Array<T>.fastSumOf(selector: (T) -> Int): Int {
    var sum = 0
    for (i in this.indices) {
        sum += selector(this[i])
    }
    return sum
}

/**
 * Accumulates in Float starting at 0f. An empty array returns 0f.
 */
@OverloadResolutionByLambdaReturnType
inline fun <T> Array<T>.fastSumOf(selector: (T) -> Float): Float {
    var sum = 0f
    for (i in this.indices) {
        sum += selector(this[i])
    }
    return sum
}

@OverloadResolutionByLambdaReturnType
inline fun <T> Array<T>.fastSumOf(selector: (T) -> Double): Double {
    var sum = 0.0
    for (i in this.indices) {
        sum += selector(this[i])
    }
    return sum
}

/**
 * The default Any?::toString accepts nulls, so a null element is rendered as "null" instead of
 * failing.
 */
fun <T> Array<T>.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = "",
    transform: (T) -> String = Any?::toString
): String {
    val lastIndex = lastIndex
    return with(StringBuilder(prefix)) {
        for (i in this@fastJoinToString.indices) {
            append(transform(this@fastJoinToString[i]))
            if (i != lastIndex) append(separator)
        }
        append(suffix)
    }.toString()
}

/**
 * The result has exactly size entries, one per array slot, in the same order.
 */
inline fun <T, R> Array<T>.fastMap(transform: (T) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMap.indices) {
                add(transform(this@fastMap[i]))
            }
        }
}

inline fun <T, R> Array<T>.fastMapIndexed(transform: (Int, T) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in this@fastMapIndexed.indices) {
                add(transform(i, this@fastMapIndexed[i]))
            }
        }
}

inline fun <T> Array<T>.fastFilter(predicate: (T) -> Boolean): List<T> {
    return ArrayList<T>()
        .apply {
            for (i in this@fastFilter.indices) {
                val item = this@fastFilter[i]
                if (predicate(item)) add(item)
            }
        }
}

/**
 * Builds a new ArrayList holding the same element references. Later writes to array slots do not
 * change the list, but the elements themselves are shared.
 */
fun <T> Array<T>.fastToList(): List<T> {
    val size = size
    val list = ArrayList<T>(size)
    for (i in 0 until size) {
        list.add(this[i])
    }
    return list
}

/**
 * List variants read by get(i) over a range fixed when the loop starts. Removing elements from the
 * list inside predicate can make a later get throw IndexOutOfBoundsException. There is no
 * ConcurrentModificationException check as with an iterator. Lists without fast random access pay
 * for each get.
 */
inline fun <T> List<T>.fastAny(predicate: (T) -> Boolean): Boolean {
    for (i in 0 until size) {
        if (predicate(this[i])) return true
    }
    return false
}

/**
 * Returns true for an empty list and false at the first element that fails predicate.
 */
inline fun <T> List<T>.fastAll(predicate: (T) -> Boolean): Boolean {
    for (i in 0 until size) {
        if (!predicate(this[i])) return false
    }
    return true
}

inline fun <T> List<T>.fastForEach(action: (T) -> Unit) {
    for (i in 0 until size) {
        action(this[i])
    }
}

inline fun <T> List<T>.fastForEachIndexed(action: (Int, T) -> Unit) {
    for (i in 0 until size) {
        action(i, this[i])
    }
}

/**
 * Reads elements from the end using lastIndex. An empty list gives -1 downTo 0, so action never
 * runs.
 */
inline fun <T> List<T>.fastForEachReversed(action: (T) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(this[i])
    }
}

inline fun <T> List<T>.fastForEachIndexedReversed(action: (Int, T) -> Unit) {
    for (i in this.lastIndex downTo 0) {
        action(i, this[i])
    }
}

inline fun <T> List<T>.fastIndexOfFirst(predicate: (T) -> Boolean): Int {
    for (i in 0 until size) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Returns the last matching index or -1. For example, ["a", "b", "a"] with { it == "a" } returns
 * 2.
 */
inline fun <T> List<T>.fastIndexOfLast(predicate: (T) -> Boolean): Int {
    for (i in this.lastIndex downTo 0) {
        if (predicate(this[i])) return i
    }
    return -1
}

/**
 * Picks this Int overload when selector returns Int. The total wraps on overflow, and an empty
 * list returns 0.
 */
@OverloadResolutionByLambdaReturnType
inline fun <T> List<T>.fastSumOf(selector: (T) -> Int): Int {
    var sum = 0
    for (i in 0 until size) {
        sum += selector(this[i])
    }
    return sum
}

@OverloadResolutionByLambdaReturnType
inline fun <T> List<T>.fastSumOf(selector: (T) -> Float): Float {
    var sum = 0f
    for (i in 0 until size) {
        sum += selector(this[i])
    }
    return sum
}

/**
 * The Double overload starts at 0.0 and adds selector results in list order.
 */
@OverloadResolutionByLambdaReturnType
inline fun <T> List<T>.fastSumOf(selector: (T) -> Double): Double {
    var sum = 0.0
    for (i in 0 until size) {
        sum += selector(this[i])
    }
    return sum
}

/**
 * Iterates with 0 until size and compares against the lastIndex cached before with(), so the
 * separator is skipped only after the final element. For example, ["x"] with prefix "[" and suffix
 * "]" gives "[x]".
 */
fun <T> List<T>.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    suffix: CharSequence = "",
    transform: (T) -> String = Any?::toString
): String {
    val lastIndex = lastIndex
    return with(StringBuilder(prefix)) {
        for (i in 0 until this@fastJoinToString.size) {
            append(transform(this@fastJoinToString[i]))
            if (i != lastIndex) append(separator)
        }
        append(suffix)
    }.toString()
}

/**
 * The result is a separate ArrayList sized to the source. Later changes to the source list do not
 * affect it.
 */
inline fun <T, R> List<T>.fastMap(transform: (T) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in 0 until this@fastMap.size) {
                add(transform(this@fastMap[i]))
            }
        }
}

inline fun <T, R> List<T>.fastMapIndexed(transform: (Int, T) -> R): List<R> {
    return ArrayList<R>(size)
        .apply {
            for (i in 0 until this@fastMapIndexed.size) {
                add(transform(i, this@fastMapIndexed[i]))
            }
        }
}

/**
 * Matching elements are added in index order, and the original list is not modified.
 */
inline fun <T> List<T>.fastFilter(predicate: (T) -> Boolean): List<T> {
    return ArrayList<T>()
        .apply {
            for (i in 0 until this@fastFilter.size) {
                val item = this@fastFilter[i]
                if (predicate(item)) add(item)
            }
        }
}

/**
 * Passes the running accumulator through operation in index order. For example, [1, 2, 3] with
 * initial 10 and { acc, x -> acc + x } gives 16. An empty list returns initial unchanged.
 */
inline fun <T, R> List<T>.fastFold(initial: R, operation: (R, T) -> R): R {
    var accumulator = initial
    for (i in 0 until size) {
        accumulator = operation(accumulator, this[i])
    }
    return accumulator
}

/**
 * Returns the first element matching predicate, or throws NoSuchElementException through missing
 * if none matches.
 */
inline fun <T> List<T>.fastFind(predicate: (T) -> Boolean): T {
    var target: Any? = null
    // A separate found flag means a matching null element counts as found and is returned, instead
    // of being read as absence.
    var isFound = false
    for (i in 0 until size) {
        val item = this[i]
        if (predicate(item)) {
            target = item
            isFound = true
            break
        }
    }
    // Reached with isFound false only when the loop ran to the end, or the list was empty. missing
    // returns Nothing, so execution never continues past it.
    if (!isFound) {
        missing("Cannot find element matching the predicate")
    }
    // target is declared Any? so it can start as null, which means it must be cast back to T. The
    // compiler cannot check this generic cast.
    @Suppress("UNCHECKED_CAST")
    return target as T
}

/**
 * Returns null both when nothing matches and when the matching element is itself null. Callers
 * cannot tell these two cases apart.
 */
inline fun <T> List<T>.fastFindOrNull(predicate: (T) -> Boolean): T? {
    for (i in 0 until size) {
        val item = get(i)
        if (predicate(item)) {
            return item
        }
    }
    return null
}

/**
 * reified V keeps the type at the call site, so is V checks each element's runtime class. The
 * first element that is a V or a subtype of V wins.
 */
inline fun <reified V> List<*>.fastFindInstance(): V {
    var target: Any? = null
    for (i in 0 until size) {
        val item = get(i)
        if (item is V) {
            target = item
            break
        }
    }
    // Absence is detected only by target still being null. For a non-nullable V a null element
    // never passes the is V check, so null here means no element matched.
    if (target == null) {
        // Names the requested type in the exception through V::class.simpleName.
        missing("Cannot find element matching class ${V::class.simpleName}")
    }
    @Suppress("UNCHECKED_CAST")
    return target as V
}

/**
 * Returns the first element whose runtime type is V, already smart-cast by the is check, or null
 * when none matches.
 */
inline fun <reified V> List<*>.fastFindInstanceOrNull(): V? {
    for (i in 0 until size) {
        val item = get(i)
        if (item is V) {
            return item
        }
    }
    return null
}

/**
 * Unboxes each element into a new primitive array of the same length, in index order. An empty
 * list gives an empty array.
 */
fun List<Byte>.toByteArray(): ByteArray {
    val size = size
    val array = ByteArray(size)
    for (i in 0 until size) {
        array[i] = this[i]
    }
    return array
}

/**
 * Copies List<Short> into a ShortArray of equal length, element by element.
 */
fun List<Short>.toShortArray(): ShortArray {
    val size = size
    val array = ShortArray(size)
    for (i in 0 until size) {
        array[i] = this[i]
    }
    return array
}

fun List<Int>.toIntArray(): IntArray {
    val size = size
    val array = IntArray(size)
    for (i in 0 until size) {
        array[i] = this[i]
    }
    return array
}

/**
 * Copies each Long value into a LongArray of equal length. Changes to the list afterwards do not
 * affect the array.
 */
fun List<Long>.toLongArray(): LongArray {
    val size = size
    val array = LongArray(size)
    for (i in 0 until size) {
        array[i] = this[i]
    }
    return array
}

/**
 * Copies the list's Float values into a FloatArray of equal length, position for position.
 */
fun List<Float>.toByteArray(): FloatArray {
    val size = size
    val array = FloatArray(size)
    for (i in 0 until size) {
        array[i] = this[i]
    }
    return array
}

fun List<Double>.toDoubleArray(): DoubleArray {
    val size = size
    val array = DoubleArray(size)
    for (i in 0 until size) {
        array[i] = this[i]
    }
    return array
}

/**
 * Copies characters in order, so ['h', 'i'] becomes a two-element CharArray.
 */
fun List<Char>.toCharArray(): CharArray {
    val size = size
    val array = CharArray(size)
    for (i in 0 until size) {
        array[i] = this[i]
    }
    return array
}

@PublishedApi
internal fun missing(message: String): Nothing = throw NoSuchElementException(message)
