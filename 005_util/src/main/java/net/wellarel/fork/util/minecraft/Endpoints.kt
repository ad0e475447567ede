/*
 * Global getters for the Fabric loader, the client and the server; server stays null before a
 * server starts and after it stops.
 */
package net.wellarel.fork.util.minecraft

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_310
import net.minecraft.server.MinecraftServer

/* Loader */

val fabric: FabricLoader
    get() = FabricLoader.getInstance()

/* Endpoints */

val client: class_310
    get() = class_310.method_1551()

val server: MinecraftServer?
    get() = internalServer

var internalServer: MinecraftServer? = null
