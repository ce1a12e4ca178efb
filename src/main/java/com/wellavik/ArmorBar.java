package com.wellavik;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Hotbar-style strip showing the worn armor pieces, drawn to the left of the
 * hotbar. Only occupied armor slots are drawn, with a "!!" over pieces at or
 * below the durability-warning threshold.
 */
public final class ArmorBar {
    // Head, Chest, Legs, Feet — the player's armor order.
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    private static final int CELL = 20;       // width of one slot cell
    private static final int ITEM = 16;       // item render size
    private static final int ITEM_INSET = 3;  // item offset inside the frame

    private static final Identifier HOTBAR =
            Identifier.withDefaultNamespace("textures/gui/sprites/hud/hotbar.png");

    private ArmorBar() {}

    /**
     * Draws nothing when there is no player, the bar is turned off, or no armor is worn. Pieces
     * are packed left to right in head-to-feet order, so an empty slot leaves no gap.
     */
    public static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || !ArmorHudConfig.get().armorBar()) return;

        List<ItemStack> worn = new ArrayList<>(SLOTS.length);
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!stack.isEmpty()) worn.add(stack);
        }
        if (worn.isEmpty()) return;

        int n = worn.size();
        int innerW = n * CELL;
        // Example: three worn pieces give innerW 60 and barW 62.
        int barW = innerW + 2; // +1px frame on each side

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        // 91 = half the hotbar width; keep a 30px gap to it and 2px from the screen edge.
        int barX = Math.max(2, screenW / 2 - 91 - 30 - barW);
        int barY = screenH - 22; // align with the hotbar's top edge

        // Frame: the hotbar sprite's left part up to the needed width, then its 1px right edge.
        g.blit(RenderPipelines.GUI_TEXTURED, HOTBAR, barX, barY, 0f, 0f, 1 + innerW, 22, 182, 22);
        // The sprite is 182x22. The first blit takes its left part, 1 + innerW wide, and this one
        // adds column 181, so the frame closes at any width.
        g.blit(RenderPipelines.GUI_TEXTURED, HOTBAR, barX + 1 + innerW, barY, 181f, 0f, 1, 22, 182, 22);

        for (int i = 0; i < n; i++) {
            ItemStack stack = worn.get(i);
            // i counts worn pieces, not slot positions. The second piece sits one 20px cell right
            // of the first, 3px in from the frame.
            int ix = barX + ITEM_INSET + i * CELL;
            int iy = barY + ITEM_INSET;
            g.item(stack, ix, iy);
            g.itemDecorations(mc.font, stack, ix, iy);

            if (ArmorHudConfig.get().warnLowDurability()) {
                double frac = durabilityFraction(stack);
                // Non-damageable items return -1, which fails frac >= 0, so they never warn.
                // Example: max 363, damage 350 gives about 0.036, which is at or below 0.05, so it
                // warns.
                if (frac >= 0 && frac <= ArmorHudConfig.get().durabilityWarnThreshold()) {
                    // ix + ITEM / 2 is the horizontal centre of the 16px item.
                    drawWarning(g, mc, ix + ITEM / 2, barY);
                }
            }
        }
    }

    /** Remaining-durability fraction in [0,1], or -1 for non-damageable items. */
    private static double durabilityFraction(ItemStack stack) {
        if (!stack.isDamageableItem()) return -1;
        int max = stack.getMaxDamage();
        // Guards the division below against a zero or negative max.
        if (max <= 0) return -1;
        // Remaining over max, so 5 of 100 left gives exactly 0.05 (1.0 - 0.95 would not).
        double frac = (double) (max - stack.getDamageValue()) / max;
        // Damage above max would give a negative fraction, so it is clamped to 0.
        return frac < 0 ? 0 : frac;
    }

    /** Red "!!" above a low-durability slot, with a small time-driven wobble. */
    private static void drawWarning(GuiGraphicsExtractor g, Minecraft mc, int slotCenterX, int slotTopY) {
        double t = animTime();
        // Up to ±1px offset oscillating with animation time.
        int jx = (int) Math.round(Math.sin(t * 7.0) * 1.4);
        int jy = (int) Math.round(Math.cos(t * 8.3) * 1.4);
        String warn = "!!";
        int wHalf = mc.font.width(warn) / 2;
        // Text sits 9px above the bar's top edge. The colour is opaque ARGB red, drawn with a
        // shadow.
        g.text(mc.font, warn, slotCenterX - wHalf + jx, slotTopY - 9 + jy, 0xFFFF3030, true);
    }

    /** Smooth continuous time for animations (level ticks + partial tick). */
    private static double animTime() {
        Minecraft mc = Minecraft.getInstance();
        // Without a level the base time is 0, so only the partial tick moves the wobble.
        long gameTime = mc.level != null ? mc.level.getGameTime() : 0L;
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        return gameTime + partial;
    }
}
