package net.wellarel.fork.util.common.diff

val myersDiff: DiffAlgorithm = object : DiffAlgorithm {

    override fun execute(differ: Differ, oldSize: Int, newSize: Int) = differ.executeImpl(oldSize, newSize)

    override fun toString(): String = "MyersDiff"
}

/**
 * Myers' greedy diff algorithm.
 *
 * It searches the shortest edit path from (0, 0) to (oldSize, newSize), where X indexes the old
 * sequence and Y indexes the new one. For every diagonal K = X - Y the furthest X reached is kept
 * in a record, and a copy of the record is stored for every distance D so that the path can be
 * traced back afterwards and the differences applied.
 */
private fun Differ.executeImpl(oldSize: Int, newSize: Int) {
    val records = evaluateDiff(oldSize, newSize)
    applyDiff(records, oldSize, newSize)
}

private fun Differ.evaluateDiff(oldSize: Int, newSize: Int): Array<IntArray?> {
    val max = oldSize + newSize
    // Slots are indexed by diagonal k from -max to max + 1, since round 0 reads slot 1, so
    // 2 * max + 2 are needed; with sizes 3 and 2 that is 12.
    val record = NegatableRecord(max * 2 + 2)
    val records = arrayOfNulls<IntArray>(max + 1)
    for (d in 0..max) {
        // The snapshot is taken before round d, so records[d] holds the furthest reach after d - 1
        // edits.
        records[d] = record.record.copyOf()
        for (k in -d..d step 2) {
            // Step down from k + 1 (an insertion) or right from k - 1 (a removal), whichever
            // reaches further.
            var x = if (k == -d || (k != d && record[k - 1] < record[k + 1])) {
                record[k + 1]
            } else {
                record[k - 1] + 1
            }
            var y = x - k
            while (x < oldSize && y < newSize && compare(x, y)) {
                x++
                y++
            }
            record[k] = x
            // The early return leaves every later slot of records null.
            if (x >= oldSize && y >= newSize) {
                return records
            }
        }
    }
    return records
}

/**
 * Edits are reported from the end backwards, so indices arrive in decreasing order.
 */
private fun Differ.applyDiff(records: Array<IntArray?>, oldSize: Int, newSize: Int) {
    var x = oldSize
    var y = newSize
    for (d in records.lastIndex downTo 0) {
        // Rounds after the early return are null and are skipped.
        val record = records[d] ?: continue
        val currentRecord = NegatableRecord(record)
        val k = x - y
        val preK = if (k == -d || (k != d && currentRecord[k - 1] < currentRecord[k + 1])) {
            k + 1
        } else {
            k - 1
        }
        val preX = currentRecord[preK]
        val preY = preX - preK
        while (x > preX && y > preY) {
            x--
            y--
            update(x, y)
        }
        // Round 0 has no preceding edit, only the leading matches.
        if (d > 0) {
            if (x != preX) {
                remove(--x)
            }
            if (y != preY) {
                insert(--y)
            }
        }
    }
}
