package com.wellavik;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

/** JSON config at config/wellavik.json. Resolves a material or item resource
 * location to a tint; returns null if none is set for it.
 * materialColors is per-key: missing defaults are merged in on load without
 * clobbering your edits. */
public final class ArmorHudConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Loaded lazily by get(). reload() swaps in a new instance, so references taken earlier keep
     * the old values.
     */
    private static ArmorHudConfig INSTANCE;

    public Map<String, String> materialColors = new LinkedHashMap<>();
    public Map<String, String> itemColors = new LinkedHashMap<>();
    public String defaultColor = "#A8A8A8";
    /** Enchant-glint lights toggle. */
    public boolean stars = true;
    /** Color dials:
     *  - trimSaturation: saturation applied to trim colors.
     *  - glowBrightness / glowSaturation / glowColor: the enchant-glint tint —
     *    its brightness, color saturation, and hue (default #FFEEB3 warm white). */
    public Double trimSaturation = 1.0;
    public Double glowBrightness = 0.42;
    public Double glowSaturation = 1.0;
    public String glowColor = "#FFEEB3";
    /** Armor bar drawn beside the hotbar. */
    public Boolean armorBar = true;
    /** Draw a red "!!" above armor-bar slots whose durability has
     * fallen to durabilityWarnThreshold or below. */
    public Boolean warnLowDurability = true;
    /** Color the armor bar with the per-material colors. */
    public Boolean colorArmorBar = true;
    /** Warning fires when remaining/max durability <= this fraction (0.05 = 5%). */
    public Double durabilityWarnThreshold = 0.05;

    /**
     * Transient, so Gson neither writes nor reads these. load() rebuilds them every time.
     */
    private transient Map<String, Integer> matCache;
    private transient Map<String, Integer> itemCache;
    private transient int defaultRGB = 0xA8A8A8;

    public static ArmorHudConfig get() {
        if (INSTANCE == null) INSTANCE = load();
        return INSTANCE;
    }

    public static void reload() {
        INSTANCE = load();
    }

    /**
     * Lookups are cached per id until the next load() or save(), so runtime edits to the colour
     * maps are not seen before one of them.
     */
    public Integer materialColor(String id) { return resolve(materialColors, matCache, id); }
    public Integer itemColor(String id) { return resolve(itemColors, itemCache, id); }
    public int defaultColorRGB() { return defaultRGB; }

    /** Resolved dial values with null-safe defaults (older configs may predate them). */
    public double trimSaturation() { return trimSaturation != null ? trimSaturation : 1.0; }
    public double glowBrightness() { return glowBrightness != null ? glowBrightness : 0.42; }
    public double glowSaturation() { return glowSaturation != null ? glowSaturation : 1.0; }
    public int glowColorRGB() {
        Integer c = parseHex(glowColor);
        return c != null ? c : 0xFFEEB3;
    }
    /**
     * A null flag counts as on.
     */
    public boolean armorBar() { return armorBar == null || armorBar; }
    public boolean warnLowDurability() { return warnLowDurability == null || warnLowDurability; }
    public boolean colorArmorBar() { return colorArmorBar == null || colorArmorBar; }
    public double durabilityWarnThreshold() {
        return durabilityWarnThreshold != null ? durabilityWarnThreshold : 0.05;
    }

    /** The glint color with its saturation applied (0 = its luminance gray,
     * 1 = the configured color) — computed fresh so live slider changes apply. */
    public int glowColorAdjusted() {
        return applySaturation(glowColorRGB(), glowSaturation());
    }

    /** Mixes rgb toward its own luminance gray. */
    public static int applySaturation(int rgb, double sat) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        // Luminance with 0.299/0.587/0.114 weights. Example: 0xFF0000 at sat 0 becomes 0x4C4C4C.
        // At sat 2 it stays 0xFF0000, because the out-of-range channels clamp to 255 and 0.
        double luma = 0.299 * r + 0.587 * g + 0.114 * b;
        int nr = clampByte((int) Math.round(luma + (r - luma) * sat));
        int ng = clampByte((int) Math.round(luma + (g - luma) * sat));
        int nb = clampByte((int) Math.round(luma + (b - luma) * sat));
        return (nr << 16) | (ng << 8) | nb;
    }

    private static int clampByte(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

    /** Persist changes made at runtime and drop the cached material textures
     * so the new tints take effect immediately. */
    public static void save() {
        if (INSTANCE != null) {
            Integer dc = parseHex(INSTANCE.defaultColor);
            // Only load() and this line derive defaultRGB, so a runtime edit to defaultColor needs
            // this re-parse.
            INSTANCE.defaultRGB = dc != null ? dc : 0xA8A8A8;
            INSTANCE.matCache.clear();
            INSTANCE.itemCache.clear();
            save(INSTANCE, configPath());
            // Drops the cached material textures so the saved tints show up at once.
            MaterialTextures.clearCache();
        }
    }

    private static Integer resolve(Map<String, String> src, Map<String, Integer> cache, String id) {
        // containsKey rather than a null check, so ids with no colour are cached as null too.
        if (cache.containsKey(id)) return cache.get(id);
        Integer value = src == null ? null : parseHex(src.get(id));
        cache.put(id, value);
        return value;
    }

    static Integer parseHex(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.startsWith("#")) t = t.substring(1);
        else if (t.startsWith("0x") || t.startsWith("0X")) t = t.substring(2);
        try {
            // Keeps only the low 24 bits: "#FFEEB3" gives 0xFFEEB3, and an 8-digit ARGB value
            // loses its alpha. Text that is not hex, or is too long for a long, gives null.
            return (int) (Long.parseLong(t, 16) & 0xFFFFFFL);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Path configPath() {
        return Minecraft.getInstance().gameDirectory.toPath()
                .resolve("config").resolve("wellavik.json");
    }

    private static ArmorHudConfig defaults() {
        ArmorHudConfig c = new ArmorHudConfig();
        // Material keys are "<namespace>:<material_name>".
        c.materialColors.put("minecraft:leather",     "#8B5A2B");
        c.materialColors.put("minecraft:chainmail",   "#6E6E6E");
        c.materialColors.put("minecraft:iron",        "#D8D8D8");
        c.materialColors.put("minecraft:gold",        "#FFD93B");
        c.materialColors.put("minecraft:diamond",     "#5BE7E0");
        c.materialColors.put("minecraft:copper",      "#A1543B");
        c.materialColors.put("minecraft:turtle",      "#3FA34D");
        c.materialColors.put("minecraft:netherite",   "#4B2A5A");
        c.materialColors.put("minecraft:armadillo_scute", "#C98A5E");

        // Per-item override example.
        c.itemColors.put("examplemod:ruby_chestplate", "#E0115F");
        c.defaultColor = "#A8A8A8";
        c.stars = true;
        return c;
    }

    private static ArmorHudConfig load() {
        Path path = configPath();
        ArmorHudConfig cfg;
        try {
            if (Files.exists(path)) {
                try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    cfg = GSON.fromJson(r, ArmorHudConfig.class);
                }
                // Gson returns null for an empty file.
                if (cfg == null) cfg = defaults();
                // Per-key merge: fill in only materials missing from the file,
                // so user edits are kept instead of being clobbered.
                ArmorHudConfig d = defaults();
                if (cfg.materialColors == null) cfg.materialColors = new LinkedHashMap<>();
                for (Map.Entry<String, String> e : d.materialColors.entrySet()) {
                    // putIfAbsent keeps user values. A default material key deleted from the file
                    // comes back on every load.
                    cfg.materialColors.putIfAbsent(e.getKey(), e.getValue());
                }
            } else {
                cfg = defaults();
                // First run writes the defaults so there is a file to edit.
                save(cfg, path);
            }
        } catch (Exception e) {
            // Any read or parse failure falls back to defaults without writing. The bad file stays
            // on disk until the next save() overwrites it.
            cfg = defaults();
        }

        // Old configs predate these dials; fill them with defaults in place.
        if (cfg.itemColors == null) cfg.itemColors = new LinkedHashMap<>();
        if (cfg.trimSaturation == null) cfg.trimSaturation = 1.0;
        if (cfg.glowBrightness == null) cfg.glowBrightness = 0.42;
        if (cfg.glowSaturation == null) cfg.glowSaturation = 1.0;
        if (cfg.glowColor == null) cfg.glowColor = "#FFEEB3";
        if (cfg.armorBar == null) cfg.armorBar = true;
        if (cfg.warnLowDurability == null) cfg.warnLowDurability = true;
        if (cfg.colorArmorBar == null) cfg.colorArmorBar = true;
        if (cfg.durabilityWarnThreshold == null) cfg.durabilityWarnThreshold = 0.05;
        cfg.matCache = new HashMap<>();
        cfg.itemCache = new HashMap<>();
        Integer dc = parseHex(cfg.defaultColor);
        cfg.defaultRGB = dc != null ? dc : 0xA8A8A8;
        return cfg;
    }

    private static void save(ArmorHudConfig cfg, Path path) {
        try {
            // IO errors are ignored, so a failed write still leaves the in-memory values in
            // effect.
            Files.createDirectories(path.getParent());
            try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(cfg, w);
            }
        } catch (IOException ignored) {
        }
    }
}
