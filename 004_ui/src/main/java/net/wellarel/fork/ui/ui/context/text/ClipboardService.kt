package net.wellarel.fork.ui.ui.context.text

import net.wellarel.fork.ui.ui.draw.text.Paragraph

/**
 * The system clipboard as text. Reading gives what it holds now; writing replaces it.
 */
interface ClipboardService {
    var text: Paragraph
}
