@file:JvmName("StartKt")

package net.wellarel.fork.example

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_310
import net.minecraft.class_3262
import net.minecraft.server.MinecraftServer
import net.wellarel.fork.util.minecraft.server as serverEndpoint

/**
 * The start: plays the game's window and input from typed commands on standard input, one a line,
 * and prints what each did. The loader stand-in has booted the mods before this runs.
 */
fun main() {
    val client = class_310.method_1551()
    var server: MinecraftServer? = null
    println("ready: window ${client.window.method_4489()}x${client.window.method_4506()}")
    while (true) {
        val line = readlnOrNull()?.trim() ?: break
        if (line.isEmpty()) continue
        val words = line.split(Regex("\\s+"))
        val args = words.drop(1)
        try {
            when (words[0]) {
                "tick" -> {
                    val count = args.getOrNull(0)?.toInt() ?: 1
                    repeat(count) { client.method_1574() }
                    println("tick: $count client tick(s)")
                }
                "frame" -> {
                    client.method_1523(true)
                    val records = RenderSystem.takeFrameRecords()
                    println("frame: frame ${client.frames} rendered, ${records.size} record(s) reached the renderer")
                    records.forEach { println("  $it") }
                }
                "size" -> {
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
                    val done = client.reloadResources(listOf(class_3262("example", fail)))
                    println("reload: ${if (done.isCompletedExceptionally) "failed" else "done"}")
                }
                "wait" -> {
                    Thread.sleep(args[0].toLong())
                    println("wait: ${args[0]} ms passed")
                }
                "server" -> when (args[0]) {
                    "start" -> {
                        server = MinecraftServer().also { it.start() }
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
                "quit" -> {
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
