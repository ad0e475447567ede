/*
 * Checks how this UI library sits inside the game: a ComposeComponent and a NativeWidget mixed
 * with vanilla widgets, a toast that exits itself, animations stepped by real frames, window size
 * and focus tracking, resource loaders, and the animation specs and vector convertors on their
 * own. Most tests open a composition through Driver, push input or state changes, and then read
 * back the text and vertex records a frame produced. Driver.close is called at the end of each
 * test that opens a screen, so the next test starts with no screen.
 */
package net.wellarel.fork.ui

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import java.nio.file.Files
import kotlinx.coroutines.delay
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_339
import net.minecraft.class_4185
import net.minecraft.class_437
import net.wellarel.fork.ui.animation.animateDecay
import net.wellarel.fork.ui.animation.animateFloatAsState
import net.wellarel.fork.ui.animation.spec.target.AnimationStart
import net.wellarel.fork.ui.animation.spec.target.composite.TweenSpec
import net.wellarel.fork.ui.animation.spec.target.primitive.FloatSpringSpec
import net.wellarel.fork.ui.animation.spec.target.primitive.FloatTweenSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.vectorConvertor
import net.wellarel.fork.ui.foundation.animation.AnimatedVisibility
import net.wellarel.fork.ui.foundation.animation.EnterExitEffect
import net.wellarel.fork.ui.foundation.animation.EnterExitState
import net.wellarel.fork.ui.foundation.animation.Fade
import net.wellarel.fork.ui.foundation.animation.FadeIn
import net.wellarel.fork.ui.foundation.animation.FadeOut
import net.wellarel.fork.ui.foundation.animation.SlideIn
import net.wellarel.fork.ui.foundation.animation.animatePainterAsState
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
import net.wellarel.fork.ui.foundation.draw.painter.LayeredPainter
import net.wellarel.fork.ui.foundation.layout.list.Column
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.internal.util.RegularExecutor
import net.wellarel.fork.ui.preset.Button
import net.wellarel.fork.ui.preset.Text
import net.wellarel.fork.ui.scene.component.ComposeComponent
import net.wellarel.fork.ui.scene.component.NativeWidget
import net.wellarel.fork.ui.scene.screen.ScreenWindowInfo
import net.wellarel.fork.ui.scene.toast.showToast
import net.wellarel.fork.ui.ui.context.LocalContext
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.resource.ClassLoaderResourceLoader
import net.wellarel.fork.ui.ui.resource.FileResourceLoader
import net.wellarel.fork.ui.ui.resource.IdentifiableResourceLoader
import net.wellarel.fork.ui.ui.resource.translationResource
import net.wellarel.fork.ui.ui.resource.useResource
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.Color
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW

class EmbedTest {
    /**
     * Finds the one drawn text whose string matches exactly. `single` throws when there is no
     * match or more than one, so each lookup also asserts the text is unique. When no records are
     * passed, a fresh frame is rendered.
     */
    private fun text(text: String, records: List<Any> = Driver.frame()) = Driver.texts(records).single { it.text == text }

    @Test
    fun composeComponentInAVanillaScreen() {
        // `presses` is a plain counter that only the vanilla button's callback changes. `clicks`
        // is snapshot state, so each change recomposes the component's label.
        var presses = 0
        var clicks by mutableStateOf(0)
        val component = ComposeComponent { Button({ clicks++ }) { Text("clicks $clicks") } }
        val screen = object : class_437(class_2561.method_43473()) {
            override fun method_25426() {
                // The 60 by 20 vanilla button at the origin is added before the component. That
                // order is why the first Tab lands on the button and the second lands on the
                // component.
                method_37063(class_4185.method_46430(class_2561.method_43470("vanilla")) { presses++ }.method_46434(0, 0, 60, 20).method_46431())
                // The position is set before the component is added and initialised. The test then
                // expects the label to sit beyond (100, 50).
                component.position = IntOffset(100, 50)
                method_37063(component)
                component.init()
            }

            // Disposal is tied to this screen's method_25432, so the component's composition ends
            // with the screen.
            override fun method_25432() = component.dispose()
        }
        Driver.client.method_1507(screen)
        Driver.frame()
        val label = text("clicks 0")
        assertTrue(label.x > 100f && label.y > 50f)
        // Tab focuses the vanilla button, then the component, whose first control takes the focus;
        // Enter presses each, and a click inside the component reaches its control
        Driver.key(GLFW.GLFW_KEY_TAB)
        Driver.key(GLFW.GLFW_KEY_ENTER)
        Driver.key(GLFW.GLFW_KEY_TAB)
        // After the second Tab, the screen's method_25399 returns the component itself, not a
        // control inside it.
        assertSame(component, screen.method_25399())
        Driver.key(GLFW.GLFW_KEY_ENTER)
        // Clicking one pixel inside the label presses the component's button a second time.
        // Together with the earlier Enter, that makes the count 2.
        Driver.click(label.x + 1.0, label.y + 1.0)
        Driver.frame()
        Driver.frame()
        // Only the Enter that followed the first Tab reaches the vanilla button. The later Enter
        // and the click both go to the component, which is why the label reads "clicks 2" and
        // keeps its x.
        assertEquals(1, presses)
        assertEquals(label.x, text("clicks 2").x)
        Driver.close()
    }

    /**
     * A 40 by 20 widget that counts its own clicks. saveData and restoreData carry the count
     * across a removal and a re-creation.
     */
    private class Counter : class_339(0, 0, 40, 20, class_2561.method_43470("counter")), NativeWidget {
        var presses = 0

        override fun method_25348(mouseX: Double, mouseY: Double) {
            presses++
        }

        override fun saveData(): Any = presses

        override fun restoreData(data: Any?) {
            // Restored data that is null or not an Int resets the count to 0.
            presses = data as? Int ?: 0
        }
    }

    @Test
    fun nativeWidgetInAComposition() {
        val widgets = mutableListOf<Counter>()
        var isShown by mutableStateOf(true)
        Driver.open {
            // The holder keys saved state by `isShown`. When the key goes back to true, the state
            // saved under true is handed to the new Counter.
            val holder = rememberSaveableStateHolder()
            Column(Modifier.padding(left = 10, top = 5)) {
                Text("above")
                holder.SaveableStateProvider(isShown) {
                    // Each Counter the factory creates is recorded, so the test can count
                    // re-creations.
                    if (isShown) NativeWidget({ Counter().also { widgets += it } })
                }
                Text("below")
            }
        }
        val records = Driver.frame()
        val widget = widgets.single()
        // The left padding of 10 places the widget at x 10.
        assertEquals(10, widget.method_46426())
        // "below" starts exactly 20 under the widget's top, which is the widget's own height. So
        // the column stacks the native widget like any other child.
        assertEquals(widget.method_46427() + 20f, text("below", records).y)
        assertEquals(widget.method_46427() + 6f, text("counter", records).y)
        Driver.click(widget.method_46426() + 5.0, widget.method_46427() + 5.0)
        assertEquals(1, widget.presses)
        // Hiding the widget drops it from the composition, and the two frames let that removal
        // settle. When it is shown again a second Counter is built, and its count of 1 comes from
        // the saved data.
        isShown = false
        Driver.frame()
        Driver.frame()
        isShown = true
        Driver.frame()
        Driver.frame()
        assertEquals(2, widgets.size)
        assertEquals(1, widgets.last().presses)
        Driver.close()
    }

    @Test
    fun composeToastShownUntilItsTimeIsUp() {
        var isDisposed = false
        // The toast schedules its own exit after 500 ms. A DisposableEffect records when its
        // composition is torn down.
        showToast {
            val context = LocalContext.current
            LaunchedEffect(Unit) {
                delay(500)
                context.exit()
            }
            DisposableEffect(Unit) { onDispose { isDisposed = true } }
            Text("toast")
        }
        Driver.frame()
        val shown = text("toast")
        // The toast is drawn at y 0 and starts inside the window's width (method_4486).
        assertTrue(shown.x < Driver.client.method_22683().method_4486() && shown.y == 0f)
        // Sleeping 700 ms lets the 500 ms delay run out before the next check.
        Thread.sleep(700)
        Driver.client.method_1574()
        // `Driver.texts()` renders a new frame, in which the toast's text no longer appears.
        assertTrue(Driver.texts().none { it.text == "toast" })
        assertTrue(isDisposed)
    }

    @Test
    fun animationsFollowTheFramesAndSettle() {
        var target by mutableStateOf(0f)
        var isVisible by mutableStateOf(false)
        var painterTarget: Painter by mutableStateOf(ColorPainter(Color.black))
        val values = mutableListOf<Float>()
        var flung = 0f
        lateinit var painter: Painter
        Driver.open {
            // The float's value is appended on every composition, so `values` records the path of
            // the 200 ms tween frame by frame.
            values += animateFloatAsState(target, TweenSpec(200)).value
            painter = animatePainterAsState(painterTarget).value
            LaunchedEffect(isVisible) {
                // The decay starts only once `isVisible` turns true. Its last value is kept in
                // `flung` and checked against 10f / 4.2f within 0.05.
                if (isVisible) animateDecay(0f, 10f) { value, _ -> flung = value }
            }
            // The slide offset is the negated width, so the text enters from the left. Its x
            // starts below 0 and rises to 0.
            AnimatedVisibility(isVisible, effect = SlideIn(LayoutOrientation.Horizontal) { -it } + FadeIn()) { Text("shown") }
        }
        target = 100f
        isVisible = true
        painterTarget = ColorPainter(Color.white)
        val xs = mutableListOf<Float>()
        val alphas = mutableListOf<Float>()
        // Seventy steps of at least 20 ms each give about 1.4 s of frames, which is well past the
        // 200 ms tween. Each step renders a frame through `Driver.texts()`, and the alpha of the
        // layer for the new target is read, or 0 while that layer is absent.
        repeat(70) {
            Thread.sleep(20)
            Driver.texts().find { it.text == "shown" }?.let { xs += it.x }
            alphas += (painter as LayeredPainter).layers.find { it.first == painterTarget }?.second ?: 0f
        }
        assertTrue(values.any { it > 0f && it < 100f } && values.zipWithNext().all { (a, b) -> a <= b } && values.last() == 100f)
        assertTrue(xs.first() < 0f && xs.zipWithNext().all { (a, b) -> a <= b } && xs.last() == 0f)
        assertTrue(alphas.any { it > 0f && it < 1f } && alphas.zipWithNext().all { (a, b) -> a <= b })
        // Once settled, the layered painter holds only the target, at alpha 1. The old black layer
        // has been dropped.
        assertEquals(listOf(painterTarget to 1f), (painter as LayeredPainter).layers)
        assertEquals(10f / 4.2f, flung, 0.05f)
        Driver.close()
    }

    @Test
    fun startupAndPeriodicWork() {
        var runs = 0
        // The registered task runs once through onClientStopping.
        RegularExecutor.Scheduler.register { runs++ }
        RegularExecutor.onClientStopping(Driver.client)
        assertEquals(1, runs)
        val window = Driver.client.method_22683()
        var windowSize = IntSize.Zero
        // `windowInfo!!` throws if the context has no window info. `windowSize` is overwritten on
        // each recomposition with the latest size.
        Driver.open { windowSize = LocalContext.current.windowInfo!!.size }
        window.resize(400, 300)
        window.setFocused(false)
        Driver.frame()
        Driver.frame()
        assertEquals(IntSize(400, 300), windowSize)
        assertFalse(ScreenWindowInfo.isFocused)
        // The window is put back to 854 by 480 and refocused, so later tests see that size and
        // focus.
        window.resize(854, 480)
        window.setFocused(true)
        Driver.close()
    }

    @Test
    fun resourcesByPathAndIdentifier() {
        val path = "assets/fork-ui/textures/gui/panel.png"
        val bytes = useResource(path, ClassLoaderResourceLoader) { it.readBytes() }
        // The same bytes are read three ways: through the class loader by path, by identifier
        // ("namespace:path"), and by directory and file name from a temporary copy.
        assertArrayEquals(bytes, IdentifiableResourceLoader.load(class_2960("fork-ui:textures/gui/panel.png")).use { it.readBytes() })
        val file = Files.createTempFile("embed", ".bin").also { Files.write(it, bytes) }
        assertArrayEquals(bytes, FileResourceLoader.load(file.parent.toString(), file.fileName.toString()).use { it.readBytes() })
        Files.delete(file)
        Driver.open {
            // Two renderings are expected here. "menu.title" is drawn as the key itself, and the
            // format key has its two %s filled with 2 and 3, giving "clicks: 2 of 3".
            Text(translationResource("menu.title"))
            Text(translationResource("clicks: %s of %s", 2, 3))
        }
        val records = Driver.frame()
        text("menu.title", records)
        text("clicks: 2 of 3", records)
        Driver.close()
    }

    @Test
    fun springAndTweenValuesOverTime() {
        val spring = FloatSpringSpec()
        val duration = spring.getDurationMillis(0f, 100f, 0f)
        // The default spring is sampled every 5 ms up to its own duration. It starts at 0, never
        // falls back and never passes 100.
        val values = (0..duration step 5).map { spring.getValueFromMillis(it, 0f, 100f, 0f) }
        assertEquals(0f, values.first())
        assertTrue(values.zipWithNext().all { (a, b) -> a <= b && b <= 100f })
        assertEquals(100f, spring.getValueFromMillis(duration, 0f, 100f, 0f), 0.01f)
        assertEquals(0f, spring.getVelocityFromMillis(duration, 0f, 100f, 0f), 1f)
        // A damping ratio of 0.3 overshoots past 100 but never goes below 0. It still ends within
        // 0.01 of 100 at its duration.
        val bouncy = FloatSpringSpec(dampingRatio = 0.3f)
        val bounces = (0..bouncy.getDurationMillis(0f, 100f, 0f)).map { bouncy.getValueFromMillis(it, 0f, 100f, 0f) }
        assertTrue(bounces.max() > 100f && bounces.min() >= 0f)
        assertEquals(100f, bounces.last(), 0.01f)
        // A 50 ms start delay adds to the 100 ms tween, giving 150. The value is still 0 at 50 ms,
        // past 50 at 100 ms, and exactly 100 at 150 ms.
        val tween = FloatTweenSpec(durationMillis = 100, start = AnimationStart(50))
        assertEquals(150, tween.getDurationMillis(0f, 100f, 0f))
        assertEquals(0f, tween.getValueFromMillis(50, 0f, 100f, 0f))
        assertTrue(tween.getValueFromMillis(100, 0f, 100f, 0f) > 50f)
        assertEquals(100f, tween.getValueFromMillis(150, 0f, 100f, 0f))
    }

    @Test
    fun vectorConversion() {
        // Values are rounded half up: 6.5 becomes 7. For IntSize, -2.4 is clamped to 0 and 2.6
        // rounds to 3. IntOffset keeps the sign, giving (-2, 3).
        assertEquals(7, Int.vectorConvertor.convertFromVector(AnimationVector(6.5f)))
        assertEquals(IntSize(0, 3), IntSize.vectorConvertor.convertFromVector(AnimationVector(-2.4f, 2.6f)))
        assertEquals(IntOffset(-2, 3), IntOffset.vectorConvertor.convertFromVector(AnimationVector(-2.4f, 2.6f)))
        // The round trip brings back alpha 0xFF rather than 0x80, so the convertor does not carry
        // alpha. Components outside 0..1, such as 1.2 and -0.1, are clamped to 1 and 0.
        val color = Color(0x80336699L)
        assertEquals(Color(0xFF336699L), Color.vectorConvertor.run { convertFromVector(convertToVector(color)) })
        assertEquals(Color(1f, 0f, 0.5f), Color.vectorConvertor.convertFromVector(AnimationVector(1.2f, -0.1f, 0.5f)))
        val rect = Rect(1f, 2f, 3f, 4f)
        assertEquals(rect, Rect.vectorConvertor.run { convertFromVector(convertToVector(rect)) })
    }

    @Test
    fun enterAndExitStates() {
        // One element a kind: a second fade merges into the first, and minus drops the kind
        val effect = Fade() + SlideIn { IntOffset(-it.width, 0) } + FadeIn(startAlpha = 0.5f)
        // Lists the element class names in fold order, so the test can check which kinds the
        // combined effect kept.
        val names = { e: EnterExitEffect -> e.fold(listOf<String>()) { names, element -> names + element::class.simpleName!! } }
        assertEquals(listOf("SlideEffect", "FadeEffect"), names(effect))
        assertEquals(listOf("SlideEffect"), names(effect - Fade))
        var isVisible by mutableStateOf(false)
        val states = mutableListOf<Pair<EnterExitState, EnterExitState>>()
        Driver.open {
            AnimatedVisibility(isVisible, effect = FadeIn() + FadeOut()) {
                // The pair is recorded on each composition of the content. Later,
                // `distinct().take(3)` keeps the first three different phases in the order they
                // occurred.
                states += transition.state to transition.targetState
                Text("content")
            }
        }
        isVisible = true
        // Each phase gets 40 frames about 20 ms apart, roughly 0.8 s, before the next change.
        repeat(40) { Thread.sleep(20); Driver.frame() }
        isVisible = false
        repeat(40) { Thread.sleep(20); Driver.frame() }
        assertEquals(
            listOf(
                EnterExitState.PreEnter to EnterExitState.Visible,
                EnterExitState.Visible to EnterExitState.Visible,
                EnterExitState.Visible to EnterExitState.PostExit,
            ),
            states.distinct().take(3),
        )
        // Once exit has finished, the content is no longer drawn.
        assertTrue(Driver.texts().none { it.text == "content" })
        Driver.close()
    }
}
