/*
 * Hooks the start of Gui.extractArmor and hands every argument to ArmorHudRenderer.renderColored.
 * A true result cancels the vanilla method so only the mod's row appears. A false result lets the
 * vanilla row draw as usual.
 */
package com.wellavik.mixin;

import com.wellavik.ArmorHudRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

/** Replaces the vanilla armor row with the coloured one unless colorArmorBar is off. */
@Mixin(Gui.class)
public class GuiMixin {
    @Inject(method = "extractArmor", at = @At("HEAD"), cancellable = true)
    private static void wellavik$extractArmor(GuiGraphicsExtractor graphics, Player player, int yLineBase,
                                              int rows, int rowHeight, int xLeft, CallbackInfo ci) {
        // Cancelling is allowed only because the injection is marked cancellable; without the
        // cancel, both rows would be drawn.
        if (ArmorHudRenderer.renderColored(graphics, player, yLineBase, rows, rowHeight, xLeft)) ci.cancel();
    }
}
