/*
 * Drives the client from standard input: each line is split on whitespace, dispatched on its first
 * word, and answered with one printed line that starts with that word. The commands act on the
 * client from class_310.method_1551(), its window, the mouse and keyboard objects in field_1729
 * and field_1774, and a server kept in a local between lines. A failing command prints an error
 * line and the loop reads on; end of input or quit ends main. frame hands the RenderSystem records
 * to printFrame, and key turns its spec into a key code and modifier bits through parseKey.
 */
@file:JvmName("StartKt")

package net.wellarel.fork.example

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_287
import net.minecraft.class_310
import net.minecraft.class_3262
import net.wellarel.fork.ui.scene.toast.showToast
import net.wellarel.fork.ui.ui.context.key.Key
import org.lwjgl.glfw.GLFW
import net.minecraft.server.MinecraftServer
import net.wellarel.fork.util.minecraft.server as serverEndpoint

/**
 * The start: plays the game's window and input from typed commands on standard input, one a line,
 * and prints what each did. The loader stand-in has booted the mods before this runs.
 */
fun main() {
    val client = class_310.method_1551()
    val mouse = client.field_1729
    val keyboard = client.field_1774
    // Null until server start and again after server stop; tick and stop on null throw
    // IllegalStateException, printed as error: server: no server is running.
    var server: MinecraftServer? = null
    println("ready: window ${client.window.method_4489()}x${client.window.method_4506()}")
    while (true) {
        // readlnOrNull gives null at end of input, which ends the loop and main; trimming first
        // turns a blank line into an empty one and keeps the split from yielding an empty first
        // word.
        val line = readlnOrNull()?.trim() ?: break
        if (line.isEmpty()) continue
        val words = line.split(Regex("\\s+"))
        val args = words.drop(1)
        // NumberFormatException and IndexOutOfBoundsException are both RuntimeExceptions, so their
        // catches must come before the general one or their messages would never print.
        try {
            when (words[0]) {
                "tick" -> {
                    // No count means one tick; tick 0 or a negative count runs none, and tick x
                    // prints as not a number.
                    val count = args.getOrNull(0)?.toInt() ?: 1
                    repeat(count) { client.method_1574() }
                    println("tick: $count client tick(s)")
                }
                "frame" -> {
                    client.method_1523(true)
                    // takeFrameRecords empties the list, so this prints everything recorded since
                    // the previous frame command, including state changes made by earlier
                    // commands.
                    printFrame(client.frames, RenderSystem.takeFrameRecords())
                }
                "size" -> {
                    // Both sizes are required: size 800 alone reaches args[1] and prints missing
                    // argument.
                    client.window.resize(args[0].toInt(), args[1].toInt())
                    println("size: window ${client.window.method_4489()}x${client.window.method_4506()}")
                }
                "focus" -> {
                    val focused = when (args[0]) {
                        "on" -> true
                        "off" -> false
                        else -> throw IllegalArgumentException("focus takes on or off")
                    }
                    client.window.setFocused(focused)
                    println("focus: window ${if (focused) "focused" else "unfocused"}")
                }
                "reload" -> {
                    val fail = when (args.getOrNull(0)) {
                        null -> false
                        "fail" -> true
                        else -> throw IllegalArgumentException("reload takes nothing or fail")
                    }
                    // isCompletedExceptionally is read at once without waiting, so a reload that
                    // has not finished yet also prints done.
                    val done = client.reloadResources(listOf(class_3262("example", fail)))
                    println("reload: ${if (done.isCompletedExceptionally) "failed" else "done"}")
                }
                "wait" -> {
                    // The sleep blocks this loop; a negative count makes Thread.sleep throw
                    // IllegalArgumentException, printed as an error.
                    Thread.sleep(args[0].toLong())
                    println("wait: ${args[0]} ms passed")
                }
                "server" -> when (args[0]) {
                    "start" -> {
                        server = MinecraftServer().also { it.start() }
                        // Reports whether serverEndpoint is non-null right after start returns;
                        // stop prints the same after stopping.
                        println("server: started, endpoint set: ${serverEndpoint != null}")
                    }
                    "tick" -> {
                        val running = server ?: throw IllegalStateException("no server is running")
                        running.tick()
                        println("server: tick ${running.ticks}")
                    }
                    "stop" -> {
                        (server ?: throw IllegalStateException("no server is running")).stop()
                        server = null
                        println("server: stopped, endpoint set: ${serverEndpoint != null}")
                    }
                    else -> throw IllegalArgumentException("server takes start, tick or stop")
                }
                "open" -> {
                    // Each screen gets the current field_1755 as its parent, so opening vanilla
                    // twice makes the first the second's parent and close goes back to it.
                    val screen = when (args[0]) {
                        "example" -> ExampleScreen(client.field_1755)
                        "vanilla" -> ExampleVanillaScreen(client.field_1755)
                        else -> throw IllegalArgumentException("open takes example or vanilla")
                    }
                    client.method_1507(screen)
                    println("open: ${client.field_1755} at ${client.window.method_4486()}x${client.window.method_4502()}")
                }
                "close" -> {
                    // Close goes through the screen's own method_25419, and the next line reads
                    // field_1755 again to show what replaced it.
                    val screen = client.field_1755 ?: throw IllegalStateException("no screen is open")
                    screen.method_25419()
                    println("close: $screen closed, now ${client.field_1755 ?: "no screen"}")
                }
                "move" -> {
                    client.window.moveCursor(args[0].toDouble(), args[1].toDouble())
                    println("move: pointer at ${args[0]}, ${args[1]}")
                }
                "press", "release" -> {
                    // The cursor moves first so the button event applies at the given point; the
                    // optional third argument picks the button, so press 5 5 1 sends button 1, and
                    // the default is 0.
                    client.window.moveCursor(args[0].toDouble(), args[1].toDouble())
                    val button = args.getOrNull(2)?.toInt() ?: 0
                    mouse.method_1601(0L, button, if (words[0] == "press") GLFW.GLFW_PRESS else GLFW.GLFW_RELEASE, 0)
                    println("${words[0]}: button $button at ${args[0]}, ${args[1]}")
                }
                "click" -> {
                    client.window.moveCursor(args[0].toDouble(), args[1].toDouble())
                    mouse.method_1601(0L, 0, GLFW.GLFW_PRESS, 0)
                    mouse.method_1601(0L, 0, GLFW.GLFW_RELEASE, 0)
                    println("click: at ${args[0]}, ${args[1]}")
                }
                "scroll" -> {
                    client.window.moveCursor(args[0].toDouble(), args[1].toDouble())
                    // The third argument goes last with 0.0 before it: scroll 5 5 -1 passes 0.0
                    // and -1.0.
                    mouse.method_1598(0L, 0.0, args[2].toDouble())
                    println("scroll: ${args[2]} at ${args[0]}, ${args[1]}")
                }
                "key" -> {
                    val (key, modifiers) = parseKey(args[0])
                    keyboard.method_1466(0L, key, 0, GLFW.GLFW_PRESS, modifiers)
                    keyboard.method_1466(0L, key, 0, GLFW.GLFW_RELEASE, modifiers)
                    println("key: ${args[0]}")
                }
                "type" -> {
                    // The raw text after the first space, inner spaces kept. codePoints sends a
                    // character outside the basic plane as one value, not two surrogates.
                    val text = line.substringAfter(' ', "")
                    require(text.isNotEmpty()) { "type takes a text" }
                    text.codePoints().forEach { keyboard.method_1457(0L, it, 0) }
                    println("type: \"$text\"")
                }
                "clipboard" -> {
                    // With an argument, the clipboard is first set to the raw rest of the line;
                    // either way it is read back through method_1460 and printed.
                    if (args.isNotEmpty()) keyboard.method_1455(line.substringAfter(' '))
                    println("clipboard: \"${keyboard.method_1460()}\"")
                }
                "toast" -> {
                    val text = line.substringAfter(' ', "")
                    require(text.isNotEmpty()) { "toast takes a text" }
                    showToast { ExampleToast(text) }
                    println("toast: \"$text\" added")
                }
                "quit" -> {
                    // Returns from main straight away, so lines after quit are never read.
                    client.method_1592()
                    println("quit: client stopping")
                    return
                }
                else -> throw IllegalArgumentException("unknown command")
            }
        } catch (e: IndexOutOfBoundsException) {
            println("error: ${words[0]}: missing argument")
        } catch (e: NumberFormatException) {
            println("error: ${words[0]}: not a number: ${e.message}")
        } catch (e: RuntimeException) {
            println("error: ${words[0]}: ${e.message}")
        }
    }
}

/**
 * The key named like a member of [Key] (any case), with modifiers before it: `ctrl+shift+a`.
 */
private fun parseKey(spec: String): Pair<Int, Int> {
    // Every part but the last must be a modifier, OR-ed into GLFW bits: ctrl+shift+a gives
    // GLFW_MOD_CONTROL 2 or GLFW_MOD_SHIFT 1, so 3, with a as the key; a repeated modifier sets
    // the same bit again.
    val parts = spec.split('+')
    var modifiers = 0
    for (modifier in parts.dropLast(1)) {
        modifiers = modifiers or when (modifier.lowercase()) {
            "shift" -> GLFW.GLFW_MOD_SHIFT
            "ctrl" -> GLFW.GLFW_MOD_CONTROL
            "alt" -> GLFW.GLFW_MOD_ALT
            else -> throw IllegalArgumentException("unknown modifier $modifier")
        }
    }
    val name = parts.last()
    // Key's named values are static Int fields of the value class.
    val field = Key::class.java.declaredFields.firstOrNull {
        // Case is ignored, and firstOrNull takes whichever match reflection lists first, in an
        // order the JVM does not fix.
        java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type == Int::class.javaPrimitiveType && it.name.equals(name, ignoreCase = true)
    } ?: throw IllegalArgumentException("unknown key $name")
    // getInt(null) reads a static field; access is opened first because the field may not be
    // public.
    field.isAccessible = true
    return field.getInt(null) to modifiers
}

/**
 * Prints each text and each buffer the renderer stand-ins received, a buffer as its vertices'
 * bounds, colours and texture; GL state changes are only counted.
 */
private fun printFrame(frame: Int, records: List<Any>) {
    // Draws are counted as every record that is not a Call, texts included.
    val calls = records.filterIsInstance<RenderSystem.Call>()
    println("frame: frame $frame rendered, ${records.size - calls.size} draw(s), ${calls.size} GL state change(s)")
    // Holds the last shaderTexture seen so far in record order, so each buffer line names the
    // texture set before it, or null before any; args.last() is the texture, after the slot.
    var texture: Any? = null
    for (record in records) {
        when (record) {
            is RenderSystem.Call -> if (record.name == "shaderTexture") texture = record.args.last()
            is class_287.class_7433 -> {
                val vertices = record.vertices
                // Vertices without a colour are skipped and repeats removed; each colour prints as
                // eight hex digits, so 0xFF202020 gives #FF202020.
                val colors = vertices.mapNotNull { it.argb }.distinct().joinToString(" ") { "#%08X".format(it) }
                val uvs = vertices.filter { it.u != null }
                // The uv bounds cover only vertices that have u, and take v as set wherever u is.
                val textured = if (uvs.isEmpty()) "" else " texture $texture uv (${uvs.minOf { it.u!! }}, ${uvs.minOf { it.v!! }})-(${uvs.maxOf { it.u!! }}, ${uvs.maxOf { it.v!! }})"
                // A buffer with no vertices makes minOf throw NoSuchElementException, which main
                // prints as an error line.
                println("  ${record.mode} ${vertices.size} vertices in (${vertices.minOf { it.x }}, ${vertices.minOf { it.y }})-(${vertices.maxOf { it.x }}, ${vertices.maxOf { it.y }}) $colors$textured")
            }
            else -> println("  $record")
        }
    }
}
