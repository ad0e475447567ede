/*
 * Declares a static factory that Mixin turns into a call to class_2583's constructor, taking ten
 * values directly; the flags are boxed Boolean so that null can stand for unset.
 */
package net.wellarel.fork.text.mixin;

import net.minecraft.class_2558;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5251;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reaches the game's private Style constructor, whose parameters come in the order that
 * StyleBuilder.build passes them.
 */
@Mixin(class_2583.class)
public interface StyleAccessor {
    @Invoker("<init>")
    static class_2583 create(
            class_5251 color,
            Boolean bold,
            Boolean italic,
            Boolean underlined,
            Boolean strikethrough,
            Boolean obfuscated,
            class_2558 clickEvent,
            class_2568 hoverEvent,
            String insertion,
            class_2960 font
    ) {
        // Mixin replaces this body when it applies the invoker, so reaching the throw means the
        // mixin was not applied.
        throw new AssertionError();
    }
}
