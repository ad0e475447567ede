/*
 * Common-side entry point that does no setup; it only holds the mod ID constant.
 */
package net.wellarel.fork.ui.internal.entrypoint

import net.fabricmc.api.ModInitializer

@Suppress("UnstableApiUsage")
public object ForkUI : ModInitializer {
    public const val ModID: String = "fork-ui"

    override fun onInitialize() {}
}
