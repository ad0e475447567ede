/*
 * Singleton clipboard backed by the client's field_1774. Reading wraps the result of method_1460
 * in a Paragraph, and writing passes only the plain text, so styling is dropped.
 */
package net.wellarel.fork.ui.scene.base

import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.draw.text.Paragraph
import net.wellarel.fork.util.minecraft.client

object DefaultClipboardService : ClipboardService {

    override var text: Paragraph
        get() {
            return Paragraph(client.field_1774.method_1460())
        }
        set(value) {
            client.field_1774.method_1455(value.plainText)
        }

}
