// Stand-in for the game's HUD: the vanilla hotbar and armor row. extractArmor runs the HEAD
// injections of the registered mixin classes first, as the game patched by Mixin would.
package net.minecraft.client.gui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public class Gui {
    /** host: the mixin classes of the registered mixin configs */
    public static final List<Class<?>> MIXINS = new ArrayList<>();

    private static final Identifier HOTBAR = Identifier.withDefaultNamespace("hud/hotbar");
    private static final Identifier ARMOR_FULL = Identifier.withDefaultNamespace("hud/armor_full");
    private static final Identifier ARMOR_HALF = Identifier.withDefaultNamespace("hud/armor_half");
    private static final Identifier ARMOR_EMPTY = Identifier.withDefaultNamespace("hud/armor_empty");

    private Gui() {}

    /** host: the vanilla hotbar element */
    public static void extractHotbar(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Only the hotbar background is recorded; the game also draws the selected-slot frame and
        // the held items.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR,
                mc.getWindow().getGuiScaledWidth() / 2 - 91, mc.getWindow().getGuiScaledHeight() - 22, 182, 22);
    }

    /** host: the vanilla armor element, with the game's values for one row of full health */
    public static void extractArmorRow(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        extractArmor(g, mc.player, mc.getWindow().getGuiScaledHeight() - 39, 1, 11,
                mc.getWindow().getGuiScaledWidth() / 2 - 91);
    }

    private static void extractArmor(GuiGraphicsExtractor g, Player player, int yLineBase, int rows, int rowHeight, int xLeft) {
        for (Class<?> mixin : MIXINS) {
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Target names are compared whole, so a target written with a descriptor, which
                // Mixin accepts, is not matched here; only the first @At is read.
                if (inject == null || !Arrays.asList(inject.method()).contains("extractArmor")
                        || !"HEAD".equals(inject.at()[0].value())) continue;
                CallbackInfo ci = new CallbackInfo("extractArmor", inject.cancellable());
                try {
                    handler.setAccessible(true);
                    handler.invoke(null, g, player, yLineBase, rows, rowHeight, xLeft, ci);
                } catch (InvocationTargetException e) {
                    // Mixin's injected call lets a handler's exception through unwrapped.
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (ci.isCancelled()) return;
            }
        }
        int armor = player.getArmorValue();
        if (armor <= 0) return;
        int y = yLineBase - (rows - 1) * rowHeight - 10;
        for (int i = 0; i < 10; i++) {
            Identifier sprite = i * 2 + 1 < armor ? ARMOR_FULL : i * 2 + 1 == armor ? ARMOR_HALF : ARMOR_EMPTY;
            g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, xLeft + i * 8, y, 9, 9);
        }
    }
}
