/*
 * Defines 63 icons as read-only extension properties on Icons8, each returning a TextureRegion
 * made from four integer literals. Every getter is inline, so each access becomes a TextureRegion
 * constructor call at the call site, and no field stores the value. The file-level JVM name fixes
 * the generated class as Icons8Kt, so Java callers reach these getters as static methods there.
 */
@file:JvmName("Icons8Kt")

package net.wellarel.fork.ui.preset.icons

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion

/**
 * Entries stay in alphabetical order. In all of them, the first two arguments are multiples of 8
 * from 0 to 56 and no two entries share that pair. The last two arguments range from 1 to 8.
 */
@Stable inline val Icons8.Add get() = TextureRegion(0, 8, 5, 5)

@Stable inline val Icons8.ArrowBottomLeft get() = TextureRegion(8, 24, 5, 5)

@Stable inline val Icons8.ArrowBottomRight get() = TextureRegion(16, 24, 5, 5)

/**
 * ArrowUp and ArrowDown end in 5, 6 while ArrowLeft and ArrowRight end in 6, 5; the triangle
 * entries swap 5, 3 and 3, 5 the same way.
 */
@Stable inline val Icons8.ArrowDown get() = TextureRegion(56, 16, 5, 6)

@Stable inline val Icons8.ArrowLeft get() = TextureRegion(32, 16, 6, 5)

@Stable inline val Icons8.ArrowRight get() = TextureRegion(40, 16, 6, 5)

@Stable inline val Icons8.ArrowTopLeft get() = TextureRegion(0, 24, 5, 5)

@Stable inline val Icons8.ArrowTopRight get() = TextureRegion(24, 24, 5, 5)

@Stable inline val Icons8.ArrowUp get() = TextureRegion(48, 16, 5, 6)

@Stable inline val Icons8.Backward get() = TextureRegion(0, 32, 6, 5)

@Stable inline val Icons8.Blocked get() = TextureRegion(8, 16, 7, 7)

@Stable inline val Icons8.Boot get() = TextureRegion(56, 40, 7, 7)

@Stable inline val Icons8.Cancel get() = TextureRegion(56, 0, 5, 5)

@Stable inline val Icons8.Check get() = TextureRegion(48, 0, 7, 5)

@Stable inline val Icons8.Copy get() = TextureRegion(32, 40, 6, 7)

@Stable inline val Icons8.Cut get() = TextureRegion(40, 40, 7, 7)

@Stable inline val Icons8.Cycle get() = TextureRegion(8, 48, 8, 7)

@Stable inline val Icons8.Download get() = TextureRegion(32, 32, 7, 7)

@Stable inline val Icons8.Downward get() = TextureRegion(24, 32, 5, 6)

@Stable inline val Icons8.Edit get() = TextureRegion(8, 40, 7, 7)

@Stable inline val Icons8.Error get() = TextureRegion(16, 16, 7, 7)

@Stable inline val Icons8.Exclamation get() = TextureRegion(32, 0, 1, 7)

@Stable inline val Icons8.File get() = TextureRegion(0, 40, 5, 7)

@Stable inline val Icons8.Filter get() = TextureRegion(48, 8, 6, 6)

@Stable inline val Icons8.FolderClosed get() = TextureRegion(56, 32, 8, 6)

@Stable inline val Icons8.FolderOpen get() = TextureRegion(48, 32, 7, 6)

@Stable inline val Icons8.Forward get() = TextureRegion(8, 32, 6, 5)

@Stable inline val Icons8.Grid get() = TextureRegion(8, 0, 5, 5)

@Stable inline val Icons8.Heart get() = TextureRegion(16, 56, 7, 7)

@Stable inline val Icons8.Home get() = TextureRegion(24, 0, 7, 7)

@Stable inline val Icons8.Invisible get() = TextureRegion(40, 8, 8, 5)

@Stable inline val Icons8.Key get() = TextureRegion(40, 56, 8, 4)

@Stable inline val Icons8.List get() = TextureRegion(0, 0, 6, 5)

@Stable inline val Icons8.Locked get() = TextureRegion(24, 56, 6, 8)

@Stable inline val Icons8.Login get() = TextureRegion(16, 48, 6, 7)

@Stable inline val Icons8.Logout get() = TextureRegion(24, 48, 6, 7)

@Stable inline val Icons8.Menu get() = TextureRegion(48, 56, 5, 5)

@Stable inline val Icons8.Moon get() = TextureRegion(56, 48, 5, 7)

/**
 * MoreHorizontally and Remove both end in 5, 1, and MoreVertically mirrors them with 1, 5.
 */
@Stable inline val Icons8.MoreHorizontally get() = TextureRegion(16, 8, 5, 1)

@Stable inline val Icons8.MoreVertically get() = TextureRegion(24, 8, 1, 5)

@Stable inline val Icons8.Paste get() = TextureRegion(48, 40, 7, 7)

@Stable inline val Icons8.Pickaxe get() = TextureRegion(8, 56, 6, 6)

@Stable inline val Icons8.Question get() = TextureRegion(40, 0, 5, 7)

@Stable inline val Icons8.Redo get() = TextureRegion(24, 40, 6, 6)

@Stable inline val Icons8.Remove get() = TextureRegion(8, 8, 5, 1)

@Stable inline val Icons8.Search get() = TextureRegion(0, 16, 6, 6)

@Stable inline val Icons8.Settings get() = TextureRegion(16, 0, 7, 7)

@Stable inline val Icons8.Sort get() = TextureRegion(56, 8, 6, 5)

@Stable inline val Icons8.Sun get() = TextureRegion(48, 48, 7, 7)

@Stable inline val Icons8.Swap get() = TextureRegion(0, 48, 6, 6)

@Stable inline val Icons8.Sword get() = TextureRegion(0, 56, 7, 7)

@Stable inline val Icons8.Time get() = TextureRegion(40, 48, 7, 7)

@Stable inline val Icons8.TriangleDown get() = TextureRegion(56, 24, 5, 3)

@Stable inline val Icons8.TriangleLeft get() = TextureRegion(32, 24, 3, 5)

@Stable inline val Icons8.TriangleRight get() = TextureRegion(40, 24, 3, 5)

@Stable inline val Icons8.TriangleUp get() = TextureRegion(48, 24, 5, 3)

/**
 * Undo and Redo share 6, 6 and sit side by side at first arguments 16 and 24, as Login and Logout
 * do on second argument 48.
 */
@Stable inline val Icons8.Undo get() = TextureRegion(16, 40, 6, 6)

/**
 * Unlocked is the only entry ending in 8, 8; Locked keeps the final 8 but passes 6 before it.
 */
@Stable inline val Icons8.Unlocked get() = TextureRegion(32, 56, 8, 8)

@Stable inline val Icons8.Upload get() = TextureRegion(40, 32, 7, 7)

@Stable inline val Icons8.Upward get() = TextureRegion(16, 32, 5, 6)

@Stable inline val Icons8.User get() = TextureRegion(32, 48, 6, 7)

@Stable inline val Icons8.Visible get() = TextureRegion(32, 8, 8, 5)

/**
 * Within 0 to 56 in steps of 8, every pair of first two arguments is taken except (56, 56).
 */
@Stable inline val Icons8.Warning get() = TextureRegion(24, 16, 7, 7)
