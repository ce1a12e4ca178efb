/*
 * Builds small HUD armor icons by shading the opaque pixels of the vanilla armor_full sprite, used
 * as a mask, either with one flat color or with colors sampled from a chestplate item texture,
 * optionally blended with a recolored trim pattern. iconFor and forColor both go through request,
 * which looks a key up in CACHE and otherwise builds a NativeImage and queues it in PENDING.
 * Queued images only become usable Identifiers once flushPending registers them, so the first
 * request for a key returns null and later calls after a flush return the texture. The mask is
 * read once and shared by both builders. clearCache drops everything except the mask.
 */
package com.wellavik;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

public final class MaterialTextures {

    private static final Identifier MASK =
            Identifier.withDefaultNamespace("textures/gui/sprites/hud/armor_full.png");

    /**
     * Trim blend weight is the covered fraction times TRIM_GAIN, clamped to TRIM_MIN..TRIM_MAX
     * (see buildFromTexture).
     */
    private static final double TRIM_GAIN = 1.6;
    private static final double TRIM_MIN  = 0.60;
    private static final double TRIM_MAX  = 0.92;

    /**
     * Holds registered Identifiers per key, or MISSING for keys whose image could not be built or
     * registered.
     */
    private static final Map<String, Identifier> CACHE = new HashMap<>();
    /**
     * Insertion order is kept so flushPending registers images in the order they were requested.
     */
    private static final Map<String, NativeImage> PENDING = new LinkedHashMap<>();
    /**
     * Never registered; it only marks failed keys so they are not rebuilt on every call.
     */
    private static final Identifier MISSING = Identifier.withDefaultNamespace("wellavik_missing");
    /**
     * Not reset by clearCache, so ids from later flushes do not repeat earlier ones.
     */
    private static int texCounter = 0;

    /**
     * Stays null until loadMask succeeds. The bounds are the inclusive box of mask pixels with
     * alpha of at least 128. maskMaxLuma starts at 1 so shade never divides by zero.
     */
    private static int[] maskPixels;
    private static int maskW, maskH, maskMaxLuma = 1;
    private static int maskMinX, maskMinY, maskMaxX, maskMaxY;

    private MaterialTextures() {}

    /**
     * Returns null while the wanted image is still queued or failed, and then falls back to the
     * flat-color icon, which can itself be null on its first request.
     */
    public static Identifier iconFor(String materialId, int fallbackColor, String trimPalette, int tint) {
        if (materialId != null) {
            String texPath = texturePath(materialId);
            if (texPath != null) {
                // A null palette and an empty palette produce the same key. Tint is part of the
                // key, so each tint gets its own texture.
                String key = "mat:" + materialId + "|trim:" + (trimPalette == null ? "" : trimPalette) + "|tint:" + tint;
                Identifier loc = request(key, () -> buildFromTexture(texPath, fallbackColor, trimPalette, tint));
                if (loc != null) return loc;
            }
        }
        return forColor(fallbackColor);
    }

    public static Identifier forColor(int rgb) {
        // Only the low 24 bits are used for the key, matching buildFromColor, which ignores alpha
        // as well.
        return request("col:" + (rgb & 0xFFFFFF), () -> buildFromColor(rgb));
    }

    /**
     * Queued images are closed here and registered textures are released from the texture
     * manager; the mask stays loaded.
     */
    public static void clearCache() {
        for (Identifier id : CACHE.values()) {
            if (id != MISSING) Minecraft.getInstance().getTextureManager().release(id);
        }
        CACHE.clear();
        for (NativeImage img : PENDING.values()) {
            try { img.close(); } catch (Exception ignored) {}
        }
        PENDING.clear();
    }

    /**
     * The image is handed to the registered DynamicTexture and is not closed here on success. On
     * failure it is closed and the key is marked MISSING. The entry is removed either way, so each
     * queued image is processed once.
     */
    public static void flushPending() {
        if (PENDING.isEmpty()) return;
        for (Iterator<Map.Entry<String, NativeImage>> it = PENDING.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, NativeImage> e = it.next();
            NativeImage img = e.getValue();
            Identifier id = Identifier.fromNamespaceAndPath("wellavik", "armor_" + (texCounter++));
            try {
                Minecraft.getInstance().getTextureManager().register(id,
                        new DynamicTexture(() -> "wellavik_armor", img));
                CACHE.put(e.getKey(), id);
            } catch (Exception ex) {
                try { img.close(); } catch (Exception ignored) {}
                CACHE.put(e.getKey(), MISSING);
            }
            it.remove();
        }
    }

    /**
     * There are three outcomes: a cached id, null for a known failure, or null while the image
     * waits for flushPending. A builder that throws or returns null makes the key permanently
     * MISSING until clearCache runs.
     */
    private static Identifier request(String key, ImageBuilder builder) {
        Identifier cached = CACHE.get(key);
        if (cached != null) return cached == MISSING ? null : cached;
        if (PENDING.containsKey(key)) return null;
        NativeImage img;
        try {
            img = builder.build();
        } catch (Exception ignored) {
            img = null;
        }
        if (img == null) {
            CACHE.put(key, MISSING);
            return null;
        }
        PENDING.put(key, img);
        return null;
    }

    private interface ImageBuilder { NativeImage build(); }

    /**
     * Only these material ids have a texture. Any other id, including a null one, falls back to a
     * flat color in iconFor.
     */
    private static String texturePath(String materialId) {
        return switch (materialId) {
            case "minecraft:leather"       -> "textures/item/leather_chestplate.png";
            case "minecraft:chainmail"     -> "textures/item/chainmail_chestplate.png";
            case "minecraft:iron"          -> "textures/item/iron_chestplate.png";
            case "minecraft:gold"          -> "textures/item/golden_chestplate.png";
            case "minecraft:diamond"       -> "textures/item/diamond_chestplate.png";
            case "minecraft:netherite"     -> "textures/item/netherite_chestplate.png";
            case "minecraft:copper"        -> "textures/item/copper_chestplate.png";
            case "minecraft:turtle",
                 "minecraft:turtle_scute"  -> "textures/item/turtle_helmet.png";
            default -> null;
        };
    }

    /**
     * The pixels are copied once and reused. If reading throws, maskPixels is reset to null so the
     * next call retries. A missing resource returns false, which makes both builders return null.
     */
    private static boolean loadMask() {
        if (maskPixels != null) return true;
        Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(MASK);
        if (res.isEmpty()) return false;
        try (InputStream in = res.get().open(); NativeImage img = NativeImage.read(in)) {
            maskW = img.getWidth();
            maskH = img.getHeight();
            maskPixels = new int[maskW * maskH];
            int maxLuma = 1, minX = maskW, minY = maskH, maxX = -1, maxY = -1;
            for (int y = 0; y < maskH; y++) {
                for (int x = 0; x < maskW; x++) {
                    int px = img.getPixel(x, y);
                    maskPixels[y * maskW + x] = px;
                    int a = (px >>> 24) & 0xFF;
                    if (a < 128) continue;
                    int luma = luma((px >> 16) & 0xFF, (px >> 8) & 0xFF, px & 0xFF);
                    if (luma > maxLuma) maxLuma = luma;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
            maskMaxLuma = maxLuma;
            maskMinX = minX;
            maskMinY = minY;
            maskMaxX = maxX < 0 ? maskW - 1 : maxX;
            maskMaxY = maxY < 0 ? maskH - 1 : maxY;
            return true;
        } catch (Exception e) { maskPixels = null; return false; }
    }

    private static int luma(int r, int g, int b) {
        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }

    /**
     * Each opaque mask pixel is mapped proportionally from the mask's opaque box into the
     * chestplate's opaque box to pick a base color. That color is optionally tinted, blended
     * toward a nearby trim color, then shaded by the mask's brightness. Finally the right half is
     * mirrored onto the left.
     */
    private static NativeImage buildFromTexture(String texPath, int fallbackColor, String trimPalette, int tint) {
        if (!loadMask()) return null;
        Identifier loc = Identifier.withDefaultNamespace(texPath);
        Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(loc);
        if (res.isEmpty()) return null;
        try (InputStream in = res.get().open(); NativeImage chest = NativeImage.read(in)) {
            int cw = chest.getWidth(), ch = chest.getHeight();
            int avg = averageColor(chest, cw, ch, fallbackColor);
            int[] bb = opaqueBBox(chest, cw, ch);
            int cMinX = bb[0], cMinY = bb[1], cMaxX = bb[2], cMaxY = bb[3];
            // These are spans (max minus min), not widths, floored at 1 so the divisions below are
            // safe. For example, with a mask box 1..8 (mbw 7) and a chest box 2..13 (cbw 11), mask
            // x=4 gives relU 3/7 ≈ 0.4286, and round(0.4286×11)=5, so mx=7.
            int cbw = Math.max(1, cMaxX - cMinX), cbh = Math.max(1, cMaxY - cMinY);
            int mbw = Math.max(1, maskMaxX - maskMinX), mbh = Math.max(1, maskMaxY - maskMinY);
            int[] trim = trimPalette == null ? null : recoloredTrim(trimPalette, cw, ch);
            NativeImage out = new NativeImage(maskW, maskH, true);
            for (int y = 0; y < maskH; y++) {
                for (int x = 0; x < maskW; x++) {
                    int m = maskPixels[y * maskW + x];
                    int ma = (m >>> 24) & 0xFF;
                    if (ma < 128) { out.setPixel(x, y, 0); continue; }
                    double relU = (double) (x - maskMinX) / mbw, relV = (double) (y - maskMinY) / mbh;
                    int mx = clamp(cMinX + (int) Math.round(relU * cbw), 0, cw - 1);
                    int my = clamp(cMinY + (int) Math.round(relV * cbh), 0, ch - 1);
                    int baseColor = baseColorAt(chest, mx, my, avg);
                    // A negative tint means untinted.
                    if (tint >= 0) baseColor = multiply(baseColor, tint);
                    int color = baseColor;
                    if (trim != null) {
                        // This is the chest-pixel rectangle covered by this mask pixel, with an
                        // exclusive upper end. In the example, floor(3/7×11)=4 gives rx0=6, and
                        // ceil(4/7×11)=7 gives rx1=9. The max step below guarantees the rectangle
                        // is at least one pixel wide and high.
                        int rx0 = clamp(cMinX + (int) Math.floor((double) (x - maskMinX) / mbw * cbw), 0, cw - 1);
                        int rx1 = clamp(cMinX + (int) Math.ceil((double) (x + 1 - maskMinX) / mbw * cbw), 0, cw);
                        int ry0 = clamp(cMinY + (int) Math.floor((double) (y - maskMinY) / mbh * cbh), 0, ch - 1);
                        int ry1 = clamp(cMinY + (int) Math.ceil((double) (y + 1 - maskMinY) / mbh * cbh), 0, ch);
                        int x1r = Math.max(rx0 + 1, rx1), y1r = Math.max(ry0 + 1, ry1);
                        // Picks the trim pixel in the rectangle nearest to the sampled point (mx,
                        // my), or -1 if the rectangle has no trim.
                        int tc = trimInRegion(trim, cw, rx0, ry0, x1r, y1r, mx, my);
                        if (tc >= 0) {
                            tc = ArmorHudConfig.applySaturation(tc, ArmorHudConfig.get().trimSaturation());
                            int cnt = trimCount(trim, cw, rx0, ry0, x1r, y1r);
                            int total = (x1r - rx0) * (y1r - ry0);
                            // Worked values: 1 of 4 pixels covered gives 0.25×1.6=0.4, raised to
                            // 0.60. 2 of 4 gives 0.8. 4 of 4 gives 1.6, capped at 0.92.
                            double w = Math.min(TRIM_MAX, Math.max(TRIM_MIN, (double) cnt / total * TRIM_GAIN));
                            color = lerp(baseColor, tc, w);
                        }
                    }
                    out.setPixel(x, y, shade(color, m, ma));
                }
            }
            mirrorRightToLeft(out, maskW, maskH);
            return out;
        } catch (Exception e) { return null; }
    }

    /**
     * For width 9, x=0..3 receive the colors from x=8..5, and the middle column x=4 is left
     * unchanged.
     */
    private static void mirrorRightToLeft(NativeImage img, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int src = w - 1 - x;
                if (x < src) img.setPixel(x, y, img.getPixel(src, y));
            }
        }
    }

    /**
     * Each opaque trim pixel's color is matched to its nearest entry in the reference palette
     * strip. The pixel is then replaced by the material strip's color at the same index, clamped
     * to the material strip's length. The result is laid out with the chest width. The value -1
     * means no trim, which is unambiguous because stored colors have no alpha bits and so are
     * non-negative. The trim image is cropped to the chest's size.
     */
    private static int[] recoloredTrim(String palette, int cw, int ch) {
        try {
            int[] ref = readStrip("textures/trims/color_palettes/trim_palette.png");
            int[] mat = readStrip("textures/trims/color_palettes/" + palette + ".png");
            if (ref == null || mat == null || ref.length == 0) return null;
            Optional<Resource> res = Minecraft.getInstance().getResourceManager()
                    .getResource(Identifier.withDefaultNamespace("textures/trims/items/chestplate_trim.png"));
            if (res.isEmpty()) return null;
            try (InputStream in = res.get().open(); NativeImage trim = NativeImage.read(in)) {
                int tw = trim.getWidth(), th = trim.getHeight();
                int[] out = new int[cw * ch];
                Arrays.fill(out, -1);
                for (int y = 0; y < th && y < ch; y++) {
                    for (int x = 0; x < tw && x < cw; x++) {
                        int px = trim.getPixel(x, y);
                        if (((px >>> 24) & 0xFF) < 128) continue;
                        int rgb = px & 0xFFFFFF, idx = nearestIndex(ref, rgb);
                        out[y * cw + x] = mat[Math.min(idx, mat.length - 1)];
                    }
                }
                return out;
            }
        } catch (Exception e) { return null; }
    }

    /**
     * Uses squared distance. On ties the first pixel in row-major order wins.
     */
    private static int trimInRegion(int[] trim, int cw, int x0, int y0, int x1, int y1, double cx, double cy) {
        int best = -1; double bestD = Double.MAX_VALUE;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int v = trim[y * cw + x];
                if (v < 0) continue;
                double d = (x - cx) * (x - cx) + (y - cy) * (y - cy);
                if (d < bestD) { bestD = d; best = v; }
            }
        }
        return best;
    }

    private static int trimCount(int[] trim, int cw, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if (trim[y * cw + x] >= 0) n++;
        return n;
    }

    /**
     * Transparent samples use the chestplate's average opaque color instead.
     */
    private static int baseColorAt(NativeImage chest, int mx, int my, int avg) {
        int c = chest.getPixel(mx, my);
        return ((c >>> 24) & 0xFF) >= 128 ? c & 0xFFFFFF : avg;
    }

    /**
     * Multiplies each channel and divides by 255. For example, 200 with 128 gives 25600/255 = 100.
     */
    private static int multiply(int rgb, int tint) {
        int r = ((rgb >> 16) & 255) * ((tint >> 16) & 255) / 255;
        int g = ((rgb >> 8) & 255) * ((tint >> 8) & 255) / 255;
        int b = (rgb & 255) * (tint & 255) / 255;
        return (r << 16) | (g << 8) | b;
    }

    /**
     * The weight w=0 keeps a and w=1 gives b. The result has no alpha bits.
     */
    private static int lerp(int a, int b, double w) {
        int ar = (a >> 16) & 255, ag = (a >> 8) & 255, ab = a & 255;
        int br = (b >> 16) & 255, bg = (b >> 8) & 255, bb = b & 255;
        int r = (int) Math.round(ar + (br - ar) * w);
        int g = (int) Math.round(ag + (bg - ag) * w);
        int bl = (int) Math.round(ab + (bb - ab) * w);
        return (r << 16) | (g << 8) | bl;
    }

    /**
     * Reads only the top row of the image and drops alpha, giving one color per column.
     */
    private static int[] readStrip(String path) {
        Optional<Resource> res = Minecraft.getInstance().getResourceManager()
                .getResource(Identifier.withDefaultNamespace(path));
        if (res.isEmpty()) return null;
        try (InputStream in = res.get().open(); NativeImage img = NativeImage.read(in)) {
            int w = img.getWidth();
            int[] colors = new int[w];
            for (int x = 0; x < w; x++) colors[x] = img.getPixel(x, 0) & 0xFFFFFF;
            return colors;
        } catch (Exception e) { return null; }
    }

    /**
     * Returns the index with the smallest squared RGB distance, with ties going to the lower
     * index. An empty array yields 0.
     */
    private static int nearestIndex(int[] ref, int rgb) {
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        int best = 0; long bestD = Long.MAX_VALUE;
        for (int i = 0; i < ref.length; i++) {
            int dr = r - ((ref[i] >> 16) & 255);
            int dg = g - ((ref[i] >> 8) & 255);
            int db = b - (ref[i] & 255);
            long d = (long) dr * dr + (long) dg * dg + (long) db * db;
            if (d < bestD) { bestD = d; best = i; }
        }
        return best;
    }

    /**
     * The color is flat, so the only variation comes from the mask's brightness and alpha.
     */
    private static NativeImage buildFromColor(int rgb) {
        if (!loadMask()) return null;
        NativeImage out = new NativeImage(maskW, maskH, true);
        for (int y = 0; y < maskH; y++) {
            for (int x = 0; x < maskW; x++) {
                int m = maskPixels[y * maskW + x];
                int ma = (m >>> 24) & 0xFF;
                if (ma < 128) { out.setPixel(x, y, 0); continue; }
                out.setPixel(x, y, shade(rgb & 0xFFFFFF, m, ma));
            }
        }
        mirrorRightToLeft(out, maskW, maskH);
        return out;
    }

    /**
     * Each channel is scaled by the mask pixel's luma over the brightest opaque mask luma, and the
     * mask's alpha is kept. For example, luma 100 against a maximum of 200 gives f=0.5, turning
     * (200,100,50) into (100,50,25).
     */
    private static int shade(int rgb, int maskPx, int maskAlpha) {
        int ml = luma((maskPx >> 16) & 0xFF, (maskPx >> 8) & 0xFF, maskPx & 0xFF);
        double f = (double) ml / maskMaxLuma;
        if (f > 1.0) f = 1.0;
        int r = clamp((int) (((rgb >> 16) & 0xFF) * f));
        int g = clamp((int) (((rgb >> 8) & 0xFF) * f));
        int b = clamp((int) ((rgb & 0xFF) * f));
        return (maskAlpha << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Averages only pixels with alpha of at least 128, using integer division. The fallback is
     * returned when there are none.
     */
    private static int averageColor(NativeImage img, int w, int h, int fallback) {
        long rs = 0, gs = 0, bs = 0; int cnt = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = img.getPixel(x, y);
                if (((px >>> 24) & 0xFF) < 128) continue;
                rs += (px >> 16) & 0xFF; gs += (px >> 8) & 0xFF; bs += px & 0xFF; cnt++;
            }
        }
        if (cnt == 0) return fallback;
        return (((int) (rs / cnt)) << 16) | (((int) (gs / cnt)) << 8) | ((int) (bs / cnt));
    }

    /**
     * Returns inclusive {minX, minY, maxX, maxY}, or the whole image when no pixel is opaque.
     */
    private static int[] opaqueBBox(NativeImage img, int w, int h) {
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = img.getPixel(x, y);
                if (((px >>> 24) & 0xFF) < 128) continue;
                if (x < minX) minX = x; if (x > maxX) maxX = x;
                if (y < minY) minY = y; if (y > maxY) maxY = y;
            }
        }
        if (maxX < 0) return new int[]{0, 0, w - 1, h - 1};
        return new int[]{minX, minY, maxX, maxY};
    }

    /**
     * The first overload clamps a color channel to 0..255. The second clamps to an inclusive range
     * a..b.
     */
    private static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }
    private static int clamp(int v, int a, int b) { return v < a ? a : v > b ? b : v; }
}
