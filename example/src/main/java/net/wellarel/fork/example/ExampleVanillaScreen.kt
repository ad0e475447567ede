/*
 * Builds a screen that pairs a vanilla button at 10,10 with a ComposeComponent at 110,10. The
 * component's themed column shows the click count above a Compose button and a vanilla button
 * wrapped in DelegatingNativeWidget. All three buttons increment the one clicks state, so a press
 * on any of them recomposes the count text. method_25426 positions the component, passes both to
 * method_37063 and then calls the component's init, and method_25432 disposes it. ExampleToast
 * shows a text in a themed panel and exits its own context after five seconds.
 */
package net.wellarel.fork.example

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import net.minecraft.class_2561
import net.minecraft.class_4185
import net.minecraft.class_437
import net.wellarel.fork.ui.foundation.layout.list.Column
import net.wellarel.fork.ui.preset.Button
import net.wellarel.fork.ui.preset.Panel
import net.wellarel.fork.ui.preset.Text
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.scene.component.ComposeComponent
import net.wellarel.fork.ui.scene.component.DelegatingNativeWidget
import net.wellarel.fork.ui.ui.context.LocalContext
import net.wellarel.fork.ui.ui.resource.translationResource
import net.wellarel.fork.ui.ui.unit.IntOffset

/**
 * The start's vanilla screen: a vanilla button beside a component of the library's controls, which
 * holds a vanilla button of its own. Tab moves the focus through both.
 */
class ExampleVanillaScreen(private val parent: class_437?) : class_437(class_2561.method_43470("Vanilla")) {
    /**
     * Compose state, so each increment recomposes the Text that reads it; as a field it outlives
     * any one composition.
     */
    private var clicks by mutableStateOf(0)

    private val component = ComposeComponent {
        Theme {
            Panel {
                Column {
                    Text(translationResource("example.vanilla.clicks=%s", clicks))
                    Button({ clicks++ }) { Text("Compose button") }
                    DelegatingNativeWidget({ button("Inner vanilla", 0, 0) })
                }
            }
        }
    }

    override fun method_25426() {
        method_37063(button("Vanilla button", 10, 10))
        component.position = IntOffset(110, 10)
        method_37063(component)
        component.init()
    }

    override fun method_25419() {
        // method_1507 is the call Start's open command uses to show a screen, so closing shows the
        // screen that was open before this one, or none when parent is null.
        field_22787.method_1507(parent)
    }

    override fun method_25432() {
        component.dispose()
    }

    private fun button(text: String, x: Int, y: Int): class_4185 =
        class_4185.method_46430(class_2561.method_43470(text)) { clicks++ }.method_46434(x, y, 90, 20).method_46431()
}

/**
 * The start's toast: the text in a panel, shown for five seconds.
 */
@Composable
fun ExampleToast(text: String) {
    val context = LocalContext.current
    // Keyed on Unit, the timer starts once when the toast enters the composition and is not
    // restarted by recomposition; leaving the composition earlier cancels it before exit is
    // called.
    LaunchedEffect(Unit) {
        delay(5000)
        context.exit()
    }
    Theme {
        Panel { Text(text) }
    }
}
