/*
 * Builds one fixed catalog of widget styles from a few shared colors, three texture specs and a
 * handful of reusable borders and painters. Each widget style picks from those shared pieces per
 * state (normal, selected, checked, error, disabled), so changing a shared painter changes every
 * style that uses it. Kotlin initializes object properties top to bottom, so each shared value
 * must stay declared above every style that reads it. The nested Light and Dark objects reuse the
 * shared colors and the panel inset, and differ in their panel color and in which block of the
 * panel texture their background is cut from.
 */
package net.wellarel.fork.ui.preset.theme

import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.draw.painter.BrushPainter
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
import net.wellarel.fork.ui.foundation.draw.painter.EmptyPainter
import net.wellarel.fork.ui.foundation.draw.painter.ImmutableLayeredPainter
import net.wellarel.fork.ui.foundation.draw.painter.PatchSide
import net.wellarel.fork.ui.foundation.draw.painter.PatchTexturePainter
import net.wellarel.fork.ui.foundation.draw.painter.TextureImagePainter
import net.wellarel.fork.ui.foundation.draw.painter.TexturePainter
import net.wellarel.fork.ui.foundation.text.TextSelectionStyle
import net.wellarel.fork.ui.foundation.text.field.CursorStyle
import net.wellarel.fork.ui.internal.util.createGuiTextureSpec
import net.wellarel.fork.ui.preset.BackgroundStyle
import net.wellarel.fork.ui.preset.ButtonStyle
import net.wellarel.fork.ui.preset.CheckboxStyle
import net.wellarel.fork.ui.preset.Colors
import net.wellarel.fork.ui.preset.DefaultBackgroundStyle
import net.wellarel.fork.ui.preset.DefaultButtonStyle
import net.wellarel.fork.ui.preset.DefaultCheckboxStyle
import net.wellarel.fork.ui.preset.DefaultPanelStyle
import net.wellarel.fork.ui.preset.DefaultScrollbarStyle
import net.wellarel.fork.ui.preset.DefaultSliderThumbStyle
import net.wellarel.fork.ui.preset.DefaultSliderTrackStyle
import net.wellarel.fork.ui.preset.DefaultSwitchThumbStyle
import net.wellarel.fork.ui.preset.DefaultSwitchTrackStyle
import net.wellarel.fork.ui.preset.DefaultTextFieldStyle
import net.wellarel.fork.ui.preset.DefaultTooltipAreaStyle
import net.wellarel.fork.ui.preset.PanelStyle
import net.wellarel.fork.ui.preset.ScrollbarStyle
import net.wellarel.fork.ui.preset.SliderThumbStyle
import net.wellarel.fork.ui.preset.SliderTrackStyle
import net.wellarel.fork.ui.preset.TextFieldStyle
import net.wellarel.fork.ui.preset.TooltipAreaStyle
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.Color

/**
 * Properties here are evaluated once, in declaration order, when the object is first touched;
 * moving a shared value below a style that reads it would hand that style an uninitialized value
 * during construction.
 */
object VanillaTheme {
    /**
     * Read as ARGB with a 0xFF top byte, all three state colors are fully opaque; they feed the
     * style states below and both Colors palettes.
     */
    val SuccessColor: Color = Color(0xFF50D050)

    val ErrorColor: Color = Color(0xFFF05050)

    val DisabledColor: Color = Color(0xFFA0A0A0)

    /**
     * The 16x16 tile size matches the scale in CommonBackground: at ScaleFactor(2f, 2f) each tile
     * covers 32x32 on screen.
     */
    val BackgroundTextureSpec: TextureSpec = createGuiTextureSpec(
        path = "options_background",
        tileSize = IntSize(16, 16),
        namespace = "minecraft"
    )

    /**
     * The 64x64 tile holds two 32x32 blocks side by side in its top row: x 0 to 32 is cut up for
     * ActiveBackground and x 32 to 64 is used whole by InactiveBackground.
     */
    val WidgetTextureSpec: TextureSpec = createGuiTextureSpec(
        path = "widget",
        tileSize = IntSize(64, 64)
    )

    /**
     * The 32x32 panel tile holds three 16x16 blocks used here: Light's panel at (0,0), Dark's
     * panel at (16,0) and the shared inset at (0,16).
     */
    val PanelTextureSpec: TextureSpec = createGuiTextureSpec(
        path = "panel",
        tileSize = IntSize(32, 32)
    )

    /**
     * Read as x, y, width, height, the eight edge regions tile the 16x16 block at (0,16) with
     * 6-pixel corners and 4-pixel sides, e.g. top-left (0,16,6,6), then left side (0,22,6,4) since
     * 16 + 6 = 22, then bottom-left at y 26. They are listed down the left column, across the
     * bottom, up the right column and across the top; the centre slot gets
     * TextureRegion.Placeholder and the side argument is PatchSide.hollow, unlike the PatchSide(0)
     * of the other patch painters.
     */
    val PanelInset: Painter = PatchTexturePainter(
        PanelTextureSpec,
        TextureRegion(0, 16, 6, 6),
        TextureRegion(0, 22, 6, 4),
        TextureRegion(0, 26, 6, 6),
        TextureRegion(6, 26, 4, 6),
        TextureRegion(10, 26, 6, 6),
        TextureRegion(10, 22, 6, 4),
        TextureRegion(10, 16, 6, 6),
        TextureRegion(6, 16, 4, 6),
        TextureRegion.Placeholder,
        PatchSide.hollow
    )

    /**
     * The three 1-pixel strokes differ only in color; styles use the black one at rest, the white
     * one when selected, and the gray variant on text fields.
     */
    val InactiveBorder: BorderStroke = BorderStroke(
        width = 1f,
        color = Color.black
    )

    val InactiveBorderVariant: BorderStroke = BorderStroke(
        width = 1f,
        color = DisabledColor
    )

    val ActiveBorder: BorderStroke = BorderStroke(
        width = 1f,
        color = Color.white
    )

    /**
     * Draws the right 32x32 block of the widget tile as a single region, with no nine-patch
     * slicing.
     */
    val InactiveBackground: Painter = TexturePainter(
        spec = WidgetTextureSpec,
        region = TextureRegion(32, 0, 32, 32)
    )

    /**
     * A solid black fill, used as the text field background in every one of its states.
     */
    val InactiveBackgroundVariant: Painter = ColorPainter(Color.black)

    /**
     * Slices the left 32x32 block of the widget tile into 1-pixel corners, 1x30 or 30x1 edges and
     * a 30x30 centre: 1 + 30 + 1 = 32 on each axis, so only the centre and edges stretch when the
     * widget is larger than 32 pixels.
     */
    val ActiveBackground: Painter = PatchTexturePainter(
        WidgetTextureSpec,
        TextureRegion(0, 0, 1, 1),
        TextureRegion(0, 1, 1, 30),
        TextureRegion(0, 31, 1, 1),
        TextureRegion(1, 31, 30, 1),
        TextureRegion(31, 31, 1, 1),
        TextureRegion(31, 1, 1, 30),
        TextureRegion(31, 0, 1, 1),
        TextureRegion(1, 0, 30, 1),
        TextureRegion(1, 1, 30, 30),
        PatchSide(0)
    )

    /**
     * This is the only spec here with an explicit namespace. The others use createGuiTextureSpec's
     * default. The 16x16 tile is drawn at ScaleFactor(2f, 2f) and tinted with an opaque 0x404040.
     */
    val CommonBackground: BackgroundStyle = DefaultBackgroundStyle(
        background = TexturePainter(
            spec = BackgroundTextureSpec,
            scaleFactor = ScaleFactor(2f, 2f),
            tintColor = Color(0xFF404040)
        ),
        content = Color.white
    )

    /**
     * Both gradient stops share the 0x101010 color and differ only in alpha, rising from 0xC0
     * (192) at stop 0 to 0xD0 (208) at stop 1, so the fill grows slightly more opaque across its
     * height.
     */
    val ContainerBackground: BackgroundStyle = DefaultBackgroundStyle(
        background = BrushPainter(
            Brush.verticalGradient(arrayOf(
                0f to Color(0xC0101010),
                1f to Color(0xD0101010)
            ))
        ),
        content = Color.white
    )

    /**
     * Normal and selected states share ActiveBackground, so selection shows only as the white
     * border; disabled swaps the background to InactiveBackground and grays the content.
     */
    val Button: ButtonStyle = DefaultButtonStyle(
        border = InactiveBorder,
        background = ActiveBackground,
        contentColor = Color.white,
        selectedBorder = ActiveBorder,
        selectedBackground = ActiveBackground,
        disabledBorder = InactiveBorder,
        disabledBackground = InactiveBackground,
        disabledContentColor = DisabledColor
    )

    /**
     * The background is InactiveBackgroundVariant in all four states, so the state is visible only
     * through the border, text, cursor and icon colors; the error state reuses ErrorColor for all
     * of them.
     */
    val TextField: TextFieldStyle = DefaultTextFieldStyle(
        border = InactiveBorderVariant,
        background = InactiveBackgroundVariant,
        textColor = Color.white,
        cursorStyle = CursorStyle(Color.white),
        leadingIconColor = Color.white,
        trailingIconColor = Color.white,
        placeholderColor = DisabledColor,
        selectedBorder = ActiveBorder,
        selectedBackground = InactiveBackgroundVariant,
        errorBorder = BorderStroke(1f, ErrorColor),
        errorBackground = InactiveBackgroundVariant,
        errorTextColor = ErrorColor,
        errorCursorStyle = CursorStyle(ErrorColor),
        errorLeadingIconColor = ErrorColor,
        errorTrailingIconColor = ErrorColor,
        disabledBorder = InactiveBorderVariant,
        disabledBackground = InactiveBackgroundVariant,
        disabledTextColor = DisabledColor,
        disabledLeadingIconColor = DisabledColor,
        disabledTrailingIconColor = DisabledColor,
        disabledPlaceholderColor = DisabledColor,
        selectionStyle = TextSelectionStyle.Default
    )

    /**
     * Every state uses InactiveBackground and checked borders equal unchecked ones, so checked
     * state shows only through the checkmark painter and selection only through the white border.
     * The checkmark is the 12x9 region at the top-left of a 16x16 tile.
     */
    val Checkbox: CheckboxStyle = DefaultCheckboxStyle(
        border = InactiveBorder,
        background = InactiveBackground,
        checkedBorder = InactiveBorder,
        checkedBackground = InactiveBackground,
        selectedBorder = ActiveBorder,
        selectedBackground = InactiveBackground,
        selectedCheckedBorder = ActiveBorder,
        selectedCheckedBackground = InactiveBackground,
        checkmark = TextureImagePainter(
            createGuiTextureSpec(
                path = "checkmark",
                tileSize = IntSize(16, 16)
            ),
            TextureRegion(0, 0, 12, 9)
        ),
        disabledBorder = InactiveBorder,
        disabledBackground = InactiveBackground
    )

    /**
     * Built inside run so the layered checked painter is created once and the same instance is
     * shared by the checked, selected-checked and disabled-checked states.
     */
    val SwitchTrack: SliderTrackStyle = run {
        // Widget texture tinted with the success color at half strength
        val checkedBackground: Painter = ImmutableLayeredPainter(
            InactiveBackground to 1f,
            ColorPainter(SuccessColor) to 0.5f
        )
        // Disabled-checked keeps the tinted checkedBackground, so a disabled switch still shows
        // whether it is on.
        DefaultSwitchTrackStyle(
            border = InactiveBorder,
            background = InactiveBackground,
            checkedBorder = InactiveBorder,
            checkedBackground = checkedBackground,
            selectedBorder = ActiveBorder,
            selectedBackground = InactiveBackground,
            selectedCheckedBorder = ActiveBorder,
            selectedCheckedBackground = checkedBackground,
            disabledBorder = InactiveBorder,
            disabledBackground = InactiveBackground,
            disabledCheckedBorder = InactiveBorder,
            disabledCheckedBackground = checkedBackground
        )
    }

    /**
     * When disabled, both thumb variants get BorderStroke.Empty and EmptyPainter.placeholder
     * instead of the raised ActiveBackground used in every enabled state.
     */
    val SwitchThumb: SliderThumbStyle = DefaultSwitchThumbStyle(
        border = InactiveBorder,
        background = ActiveBackground,
        checkedBorder = InactiveBorder,
        checkedBackground = ActiveBackground,
        selectedBorder = ActiveBorder,
        selectedBackground = ActiveBackground,
        selectedCheckedBorder = ActiveBorder,
        selectedCheckedBackground = ActiveBackground,
        disabledBorder = BorderStroke.Empty,
        disabledBackground = EmptyPainter.placeholder,
        disabledCheckedBorder = BorderStroke.Empty,
        disabledCheckedBackground = EmptyPainter.placeholder
    )

    /**
     * The border is BorderStroke.Empty, so the look comes from the background painter alone.
     */
    val TooltipArea: TooltipAreaStyle = DefaultTooltipAreaStyle(
        border = BorderStroke.Empty,
        background = VanillaTooltipBackground,
        content = Color.white
    )

    /**
     * Normal and selected share InactiveBackground; selection changes only the border, and
     * disabled only the content color.
     */
    val SliderTrack: SliderTrackStyle = DefaultSliderTrackStyle(
        border = InactiveBorder,
        background = InactiveBackground,
        contentColor = Color.white,
        selectedBorder = ActiveBorder,
        selectedBackground = InactiveBackground,
        disabledBorder = InactiveBorder,
        disabledBackground = InactiveBackground,
        disabledContentColor = DisabledColor
    )

    /**
     * Same thumb look as SwitchThumb without checked states; disabled again drops to the empty
     * border and placeholder painter.
     */
    val SliderThumb: SliderThumbStyle = DefaultSliderThumbStyle(
        border = InactiveBorder,
        background = ActiveBackground,
        selectedBorder = ActiveBorder,
        selectedBackground = ActiveBackground,
        disabledBorder = BorderStroke.Empty,
        disabledBackground = EmptyPainter.placeholder
    )

    /**
     * Only a background is set, reusing the raised widget patch.
     */
    val Scrollbar: ScrollbarStyle = DefaultScrollbarStyle(
        background = ActiveBackground
    )

    /**
     * A nested object is initialized on its own first access; reading PanelInset or SuccessColor
     * from here also brings up VanillaTheme first.
     */
    object Light {
        // Light and Dark palettes differ only in panel: 0xFF404040 here against white in Dark;
        // every other entry is the same.
        val Colors: Colors = Colors(
            background = Color.white,
            onBackground = Color.white,
            panel = Color(0xFF404040),
            onPanel = Color(0xFF8B8B8B),
            inverseBackground = Color.white,
            inverseOnBackground = Color.white,
            success = SuccessColor,
            error = ErrorColor,
            disabled = DisabledColor
        )

        // Same 4-pixel corner, 8-pixel edge slicing as Dark's panel (4 + 8 + 4 = 16), cut from the
        // left 16x16 block at (0,0) of the panel tile.
        val PanelBackground: Painter = PatchTexturePainter(
            PanelTextureSpec,
            TextureRegion(0, 0, 4, 4),
            TextureRegion(0, 4, 4, 8),
            TextureRegion(0, 12, 4, 4),
            TextureRegion(4, 12, 8, 4),
            TextureRegion(12, 12, 4, 4),
            TextureRegion(12, 4, 4, 8),
            TextureRegion(12, 0, 4, 4),
            TextureRegion(4, 0, 8, 4),
            TextureRegion(4, 4, 8, 8),
            PatchSide(0)
        )

        // Inside this object, Colors resolves to the Light palette property above, so content and
        // insetContent come from it; the border is empty and the inset is the shared PanelInset.
        val Panel: PanelStyle = DefaultPanelStyle(
            border = BorderStroke.Empty,
            background = PanelBackground,
            content = Colors.onPanel,
            inset = PanelInset,
            insetContent = Colors.onBackground
        )
    }

    object Dark {
        /**
         * The panel entry is white here, where Light uses 0xFF404040.
         */
        val Colors: Colors = Colors(
            background = Color.white,
            onBackground = Color.white,
            panel = Color.white,
            onPanel = Color(0xFF8B8B8B),
            inverseBackground = Color.white,
            inverseOnBackground = Color.white,
            success = SuccessColor,
            error = ErrorColor,
            disabled = DisabledColor
        )

        /**
         * Identical to Light's slicing but every x is shifted by 16, taking the right 16x16 block
         * of the panel tile, e.g. centre (20,4,8,8) against Light's (4,4,8,8).
         */
        val PanelBackground: Painter = PatchTexturePainter(
            PanelTextureSpec,
            TextureRegion(16, 0, 4, 4),
            TextureRegion(16, 4, 4, 8),
            TextureRegion(16, 12, 4, 4),
            TextureRegion(20, 12, 8, 4),
            TextureRegion(28, 12, 4, 4),
            TextureRegion(28, 4, 4, 8),
            TextureRegion(28, 0, 4, 4),
            TextureRegion(20, 0, 8, 4),
            TextureRegion(20, 4, 8, 8),
            PatchSide(0)
        )

        /**
         * Built the same way as Light.Panel, differing only through the palette and the panel
         * background it reads.
         */
        val Panel: PanelStyle = DefaultPanelStyle(
            border = BorderStroke.Empty,
            background = PanelBackground,
            content = Colors.onPanel,
            inset = PanelInset,
            insetContent = Colors.onBackground
        )
    }
}
