package com.wellavik;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Renders the armor bar: per-point material icons (split per half when two
 * pieces share an icon), a moving glow on enchanted halves, and a sparkle overlay.
 */
public final class ArmorHudRenderer {

    private static final Identifier ARMOR_FULL = Identifier.withDefaultNamespace("hud/armor_full"); // fallback
    private static final Identifier ARMOR_EMPTY = Identifier.withDefaultNamespace("hud/armor_empty");

    private static final EquipmentSlot[] SLOT_ORDER = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD
    };
    private static final int MAX_POINTS = 20;
    private static final int ICONS = 10;

    private static final int ICON = 9;          // vanilla armor texture size
    private static final int LEFT_HALF_W = 5;   // ceil(9/2): left half [0,4], right half [5,8]

    /** Sparkle palette — white to gold twinkle colours. */
    private static final int[] STAR_PALETTE = { 0xFFFFFF, 0xFFF4B0, 0xFFE066, 0xFFD24A };
    private static final int STARS_PER_HALF = 2;

    /** Moving-glow band: a diagonal line travelling top-left → bottom-right (constant x+y).
     *  GLOW_WIDTH = distance in diagonal steps over which the band's alpha falls off to 0;
     *  GLOW_SPEED = sweeps per tick (0.025 → one crossing in 2s @ 20 TPS). */
    private static final double GLOW_WIDTH = 4.0;
    private static final double GLOW_SPEED = 0.025;

    private ArmorHudRenderer() {}

    /**
     * Draws a colored armor bar. Returns true if the override ran (caller cancels),
     * false if colored rendering is disabled.
     *
     * @param bottomY the y the caller's bar rows are anchored to; the armor row is drawn at
     *                {@code bottomY - (rows-1)*rowHeight - 10}
     */
    public static boolean renderColored(GuiGraphicsExtractor graphics, Player player,
                                        int bottomY, int rows, int rowHeight, int left) {
        // Returning false leaves the caller to draw the stock bar.
        if (!ArmorHudConfig.get().colorArmorBar()) return false;

        // Derive the total from the source of truth (also reflects mod armor items).
        int armorTotal = player.getArmorValue();
        // Returning true still cancels the caller, so an armorless player shows no empty row at
        // all.
        if (armorTotal <= 0) return true;   // nothing to draw; suppress stock empty icons too

        ArmorHudConfig cfg = ArmorHudConfig.get();
        Identifier[] tex = new Identifier[MAX_POINTS];   // per-point armor texture (null -> vanilla full icon)
        boolean[] enchanted = new boolean[MAX_POINTS];   // per-point enchant flag
        int p = 0;
        for (EquipmentSlot slot : SLOT_ORDER) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            // Fractional armor rounds half up, so 2.5 becomes 3. Pieces that round to 0 add no
            // points.
            int points = (int) Math.round(slotArmor(stack, slot));
            if (points <= 0) continue;
            Identifier pieceTex = MaterialTextures.iconFor(
                    ArmorHudColors.materialId(stack), ArmorHudColors.colorFor(stack, cfg),
                    ArmorHudColors.trimPalette(stack), ArmorHudColors.leatherTint(stack));
            boolean ench = stack.isEnchanted();
            // The cap stops at 20 points, two per icon across the ten icons.
            for (int n = 0; n < points && p < MAX_POINTS; n++) {
                tex[p] = pieceTex;
                enchanted[p] = ench;
                p++;
            }
            if (p >= MAX_POINTS) break;
        }
        int coloredPoints = p;

        // Pad to the vanilla total with the default texture (covers mod items /
        // anything WellaVik can't trace, plus any rounding gap).
        int totalPoints = Math.max(armorTotal, coloredPoints);
        if (totalPoints > MAX_POINTS) totalPoints = MAX_POINTS;
        Identifier defTex = MaterialTextures.forColor(cfg.defaultColorRGB());
        for (; p < totalPoints; p++) { tex[p] = defTex; enchanted[p] = false; }   // default-colour pad, never glows

        int y = bottomY - (rows - 1) * rowHeight - 10;

        for (int icon = 0; icon < ICONS; icon++) {
            // Icons step 8 pixels but are 9 wide, so neighbours overlap by one column.
            int x = left + icon * 8;
            int leftIdx = icon * 2, rightIdx = leftIdx + 1;
            boolean leftFilled = leftIdx < totalPoints;
            boolean rightFilled = rightIdx < totalPoints;

            // Each icon covers two points: a shared texture draws whole, otherwise each half
            // is clipped separately; a lone left point sits on an empty base.
            if (leftFilled && rightFilled) {
                Identifier tl = tex[leftIdx], tr = tex[rightIdx];
                // This is a reference comparison. Points filled from one piece share the same
                // pieceTex, so they draw whole. Any other pair is drawn as two clipped halves.
                if (tl == tr) {
                    drawArmorIcon(graphics, tl, x, y, x, x + ICON);
                } else {
                    drawArmorIcon(graphics, tl, x, y, x, x + LEFT_HALF_W);
                    drawArmorIcon(graphics, tr, x, y, x + LEFT_HALF_W, x + ICON);
                }
            } else if (leftFilled) {
                // A lone left point is drawn over the empty icon so its right half reads as empty.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_EMPTY, x, y, ICON, ICON);
                drawArmorIcon(graphics, tex[leftIdx], x, y, x, x + LEFT_HALF_W);
            } else {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_EMPTY, x, y, ICON, ICON);
            }

            // A half is enchanted if its drawn point belongs to an enchanted piece.
            boolean leftStar = leftFilled && enchanted[leftIdx];
            boolean rightStar = rightFilled && enchanted[rightIdx];

            // Glow sweeps only the enchanted half (or the whole icon when both are).
            if (leftStar || rightStar) {
                int gx1 = leftStar ? x : x + LEFT_HALF_W;
                // With only the right half enchanted, the glow spans x+5 to x+9. With only the
                // left, it spans x to x+5.
                int gx2 = rightStar ? x + ICON : x + LEFT_HALF_W;
                drawEnchantGlow(graphics, x, y, icon, gx1, gx2);
            }

            drawStars(graphics, x, y, icon, leftStar, rightStar);
        }
        return true;
    }

    /**
     * Draws one armor icon clipped to [clipX1, clipX2); a null texture falls back
     * to the stock full icon.
     */
    private static void drawArmorIcon(GuiGraphicsExtractor graphics, Identifier tex,
                                      int x, int y, int clipX1, int clipX2) {
        // The scissor is only pushed for partial icons. Full icons are drawn unclipped.
        boolean clip = clipX1 > x || clipX2 < x + ICON;
        if (clip) graphics.enableScissor(clipX1, y, clipX2, y + ICON);
        try {
            if (tex != null) {
                graphics.blit(RenderPipelines.GUI_TEXTURED, tex,
                        x, y, 0.0F, 0.0F, ICON, ICON, ICON, ICON);
            } else {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_FULL, x, y, ICON, ICON);
            }
        } finally {
            if (clip) graphics.disableScissor();
        }
    }

    /** Sums the stack's additive armor modifiers that apply in the given slot. */
    private static double slotArmor(ItemStack stack, EquipmentSlot slot) {
        // A one-element array lets the lambda accumulate, since captured locals cannot be
        // reassigned.
        final double[] sum = {0.0};
        stack.forEachModifier(slot, (holder, modifier) -> {
            // Only flat additions count; multiplicative armor modifiers are ignored here.
            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE
                    && holder.value() == Attributes.ARMOR.value()) {
                sum[0] += modifier.amount();
            }
        });
        return sum[0];
    }

    /**
     * Diagonal moving glow for an enchanted half spanning [clipX1, clipX2). A band travels
     * top-left → bottom-right across the icon, phase-offset per icon; each lit pixel is a
     * scissored tinted blit of the full armor sprite, with alpha falling off linearly from
     * the band's centre line.
     */
    private static void drawEnchantGlow(GuiGraphicsExtractor graphics, int x, int y, int icon, int clipX1, int clipX2) {
        ArmorHudConfig cfg = ArmorHudConfig.get();
        if (!cfg.stars) return;                       // same master flag as the sparkles
        double brightness = cfg.glowBrightness();
        if (brightness <= 0) return;
        int glow = cfg.glowColorAdjusted();
        float gr = ((glow >> 16) & 0xFF) / 255f, gg = ((glow >> 8) & 0xFF) / 255f, gb = (glow & 0xFF) / 255f;
        double time = animTime();                     // game ticks (+ partial) -> smooth at any FPS
        // Fraction of a full sweep, with a per-icon offset so icons don't flash in unison.
        // The (.. % 1) + 1) % 1 form keeps it non-negative.
        double maxD = (ICON - 1) + (ICON - 1);
        double travel = maxD + 2.0 * GLOW_WIDTH;      // band sweeps fully across the icon and off it
        double frac = ((time * GLOW_SPEED + icon * 0.13) % 1.0 + 1.0) % 1.0;
        double bandPos = frac * travel - GLOW_WIDTH;
        for (int py = 0; py < ICON; py++) {
            int sy = y + py;
            for (int px = 0; px < ICON; px++) {
                int sx = x + px;
                if (sx < clipX1 || sx >= clipX2) continue;            // half clip
                // The band fades linearly. At bandPos 6, the pixel with px+py = 6 gets alpha 1,
                // px+py = 8 gets 0.5, and px+py = 10 gets 0.
                double alpha = 1.0 - Math.abs(px + py - bandPos) / GLOW_WIDTH;
                if (alpha <= 0) continue;
                // clampByte caps the alpha when brightness exceeds 1.
                int color = argb((float) (alpha * brightness), gr, gg, gb);
                // A 1x1 scissor per lit pixel lets each pixel carry its own alpha. The tinted
                // full-armor sprite underneath means the glow only shows where that sprite is
                // opaque.
                graphics.enableScissor(sx, sy, sx + 1, sy + 1);
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_FULL, x, y, ICON, ICON, color);
                graphics.disableScissor();
            }
        }
    }

    /** World game time plus partial tick (0 + partial outside a world). */
    private static double animTime() {
        Minecraft mc = Minecraft.getInstance();
        // Outside a world, time stays near zero, so the animation barely moves.
        long gameTime = (mc.level != null) ? mc.level.getGameTime() : 0L;
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        return gameTime + partial;
    }

    /** Draws twinkling sparkles on each enchanted half of the icon. */
    private static void drawStars(GuiGraphicsExtractor graphics, int x, int y, int icon,
                                  boolean leftEnch, boolean rightEnch) {
        if (!(leftEnch || rightEnch) || !ArmorHudConfig.get().stars) return;
        double time = animTime();
        if (leftEnch)  drawHalfStars(graphics, x, y, icon, 0, time);   // left half only
        if (rightEnch) drawHalfStars(graphics, x, y, icon, 1, time);   // right half only
    }

    /** Scatters {@link #STARS_PER_HALF} sparkles over one half; position, phase and colour
     *  come from a hash of icon, side and star index, so they are stable between frames. */
    private static void drawHalfStars(GuiGraphicsExtractor graphics, int x, int y, int icon, int side, double time) {
        // The +1 keeps the mixer input nonzero even for icon 0, side 0, because mix(0) returns 0.
        // The factor 7 keeps each icon/side pair distinct.
        long base = mix((icon * 7L + side + 1L) * 0x9E3779B97F4A7C15L);
        int regionX = (side == 0) ? x + 1 : x + LEFT_HALF_W; // LEFT cols 1..3, RIGHT
        int regionW = LEFT_HALF_W - 2;                       //   cols 5..7
        int regionY = y + 2, regionH = ICON - 4;
        for (int s = 0; s < STARS_PER_HALF; s++) {           // one 64-bit mix per star
            // The (s + 1) offset keeps star 0's input different from base.
            long h = mix(base + (s + 1) * 0xC2B2AE3D27D4EB4FL);
            // The unsigned shift keeps h non-negative, so the modulo gives 0..2 for the column and
            // 0..4 for the row.
            int sx = regionX + (int) ((h >>> 8)  % regionW);
            int sy = regionY + (int) ((h >>> 16) % regionH);
            // Sixteen hash bits give a fraction in 0..1, which is scaled to a sine phase of 0..2π.
            double off  = (((h >>> 24) & 0xFFFFL) / 65535.0) * 2 * Math.PI;
            // Stars sit dim most of the time and flash briefly: pow(…,10) keeps only the sine peak.
            double sine = Math.sin(time * 0.11 + off);
            double pop  = sine > 0 ? Math.pow(sine, 10) : 0;
            // The 0.10 floor keeps stars faintly visible between flashes; min caps the peak at 1.
            double bright = Math.min(1.0, 0.10 + pop);        // dim floor + pop
            // (h >>> 56) & 7 gives 0..7, and % 4 folds it onto the four palette entries.
            int color = STAR_PALETTE[(int) ((h >>> 56) & 7) % STAR_PALETTE.length];
            drawSparkle(graphics, sx, sy, bright, color);
        }
    }

    /** Sparkle: a white core pixel whose alpha follows brightness, plus four palette-coloured
     *  arm pixels when bright enough. */
    private static void drawSparkle(GuiGraphicsExtractor graphics, int cx, int cy, double bright, int color) {
        int rgb = color & 0xFFFFFF;
        // The core alpha tracks brightness, about 25 at the 0.10 floor.
        int core = clampByte((int) (bright * 255.0)) << 24 | 0xFFFFFF;
        graphics.fill(cx, cy, cx + 1, cy + 1, core);
        if (bright > 0.5) {
            // Arm alpha trails the core. At bright 1.0 it is 153, and just above 0.5 it is about
            // 25.
            int arm = clampByte((int) ((bright - 0.4) * 255.0)) << 24 | rgb;
            graphics.fill(cx - 1, cy, cx, cy + 1, arm);
            graphics.fill(cx + 1, cy, cx + 2, cy + 1, arm);
            graphics.fill(cx, cy - 1, cx + 1, cy, arm);
            graphics.fill(cx, cy + 1, cx + 1, cy + 2, arm);
        }
    }

    private static int argb(float a, float r, float g, float b) {
        return clampByte((int) (a * 255.0F)) << 24 | clampByte((int) (r * 255.0F)) << 16
                | clampByte((int) (g * 255.0F)) << 8 | clampByte((int) (b * 255.0F));
    }

    private static int clampByte(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    /** 64-bit bit mixer used to derive stable pseudo-random sparkle parameters. */
    private static long mix(long z) {
        z = (z ^ z >>> 30) * -4658895280553007687L;
        z = (z ^ z >>> 27) * -7723592293110705685L;
        return z ^ z >>> 31;
    }
}
