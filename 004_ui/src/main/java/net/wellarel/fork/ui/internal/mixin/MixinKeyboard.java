/*
 * Records the modifier mask of every key event at the start of the game's key handler and returns
 * it through KeyboardHacker, so a reader sees whatever the most recent key event reported.
 */
package net.wellarel.fork.ui.internal.mixin;

import net.minecraft.class_309;
import net.wellarel.fork.ui.internal.KeyboardHacker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the modifier keys held, as each key event reports them, for the UI to read.
 */
@Mixin(class_309.class)
public class MixinKeyboard implements KeyboardHacker {
    @Unique
    private int forkui$modifiers;

    @Inject(
            method = "onKey",
            at = @At("HEAD")
    )
    private void forkui$onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // Written before the game's own handling runs, so the mask is kept whatever that handling
        // does.
        forkui$modifiers = modifiers;
    }

    @Override
    public int forkui$getKeyboardModifier() {
        return forkui$modifiers;
    }
}
