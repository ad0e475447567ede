package net.wellarel.fork.render.text

object TextVisitor {
    /**
     * Visits the code points of [charSequence] from its start, each with the index of its first
     * char, until [visitor] returns false.
     */
    inline fun charSequenceForward(charSequence: CharSequence, visitor: (index: Int, codePoint: Int) -> Boolean) {
        var index = 0
        while (index < charSequence.length) {
            val codePoint = Character.codePointAt(charSequence, index)
            if (!visitor(index, codePoint)) {
                return
            }
            index += Character.charCount(codePoint)
        }
    }
}
