package net.wellarel.fork.ui.internal.mixin;

import net.minecraft.class_310;
import net.minecraft.class_312;
import net.wellarel.fork.ui.internal.MouseHacker;
import net.wellarel.fork.util.common.PackingKt;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the UI read the mouse as the game keeps it. Positions are scaled from window pixels to
 * screen coordinates by the window's scale factor, as the game scales them for screens.
 */
@Mixin(class_312.class)
public class MixinMouse implements MouseHacker {
    @Shadow
    @Final
    private class_310 field_1779;

    @Shadow
    private double field_1795;

    @Shadow
    private double field_1794;

    @Shadow
    private int field_1780;

    @Unique
    private double forkui$offsetX;

    @Unique
    private double forkui$offsetY;

    /**
     * Records how far the cursor moves, before the game stores the new position.
     */
    @Inject(
            method = "onCursorPos",
            at = @At("HEAD")
    )
    private void forkui$onCursorPos(long window, double x, double y, CallbackInfo ci) {
        forkui$offsetX = x - field_1795;
        forkui$offsetY = y - field_1794;
    }

    @Override
    public long forkui$getPosition() {
        return forkui$scaled(field_1795, field_1794);
    }

    @Override
    public long forkui$getOffset() {
        return forkui$scaled(forkui$offsetX, forkui$offsetY);
    }

    @Override
    public int forkui$getMouseButton() {
        return field_1780;
    }

    @Unique
    private long forkui$scaled(double x, double y) {
        double scale = field_1779.method_22683().method_4495();
        return PackingKt.pack2Floats((float) (x / scale), (float) (y / scale));
    }
}
