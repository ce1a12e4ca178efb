/*
 * Tests reading and writing config/wellavik.json under the game directory. TestGame.start reloads
 * the config from that directory, so a test that needs a hand-edited file writes it before calling
 * start. The tests cover first-run defaults, reload after an edit, partial and broken files, save,
 * and the hex parser and null-flag rules.
 */
package com.wellavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmorHudConfigTest {
    @TempDir
    Path dir;
    Path file;

    @BeforeEach
    void start() {
        // Only the path is set here; the file is made either by the first start or by the test
        // itself.
        file = dir.resolve("config/wellavik.json");
    }

    /** Job 9: the first run writes the defaults; reload() picks up a hand edit. */
    @Test
    void firstRunWritesDefaultsAndReloadPicksUpEdits() throws IOException {
        TestGame.start(dir);
        String written = Files.readString(file);
        assertTrue(written.contains("\"minecraft:diamond\": \"#5BE7E0\""));
        assertTrue(written.contains("\"durabilityWarnThreshold\": 0.05"));

        Files.writeString(file, written.replace("#5BE7E0", "#010203"));
        // The edit on disk is not seen until reload(), so get() still holds the values loaded at
        // start.
        assertEquals(0x5BE7E0, ArmorHudConfig.get().materialColor("minecraft:diamond"));
        ArmorHudConfig.reload();
        assertEquals(0x010203, ArmorHudConfig.get().materialColor("minecraft:diamond"));
    }

    @Test
    void handEditedFileIsKeptWithMissingMaterialsAndDialsFilledIn() throws IOException {
        // The file lacks most materials and dials. Loading fills in iron's colour and
        // glowBrightness from the defaults, but must not rewrite the file.
        String edited = "{\"materialColors\": {\"minecraft:diamond\": \"#010203\"}, \"glowColor\": \"#123456\"}";
        Files.createDirectories(file.getParent());
        Files.writeString(file, edited);
        TestGame.start(dir);
        ArmorHudConfig cfg = ArmorHudConfig.get();

        assertEquals(0x010203, cfg.materialColor("minecraft:diamond"));
        assertEquals(0xD8D8D8, cfg.materialColor("minecraft:iron"));
        assertEquals(0x123456, cfg.glowColorRGB());
        assertEquals(0.42, cfg.glowBrightness);
        assertEquals(edited, Files.readString(file), "loading writes nothing");
    }

    @Test
    void unreadableFileGivesDefaultsAndStaysOnDisk() throws IOException {
        Files.createDirectories(file.getParent());
        // Broken JSON gives the defaults in memory, and the user's text is left untouched on disk.
        Files.writeString(file, "{\"materialColors\": [");
        TestGame.start(dir);

        assertEquals(0x5BE7E0, ArmorHudConfig.get().materialColor("minecraft:diamond"));
        assertEquals("{\"materialColors\": [", Files.readString(file));
    }

    @Test
    void saveWritesAndReparsesTheDefaultColour() throws IOException {
        TestGame.start(dir);
        ArmorHudConfig.get().defaultColor = "#010203";
        // save() writes the file and also re-parses the hex string, so defaultColorRGB shows the
        // new value with no reload.
        ArmorHudConfig.save();
        assertEquals(0x010203, ArmorHudConfig.get().defaultColorRGB());
        assertTrue(Files.readString(file).contains("\"defaultColor\": \"#010203\""));
    }

    @Test
    void nullFlagsCountAsOnAndHexTakesItsForms() {
        ArmorHudConfig cfg = new ArmorHudConfig();
        cfg.armorBar = null;
        cfg.warnLowDurability = null;
        cfg.colorArmorBar = null;
        // A null flag counts as on; only an explicit false turns it off.
        assertTrue(cfg.armorBar() && cfg.warnLowDurability() && cfg.colorArmorBar());
        cfg.colorArmorBar = false;
        assertFalse(cfg.colorArmorBar());

        // parseHex trims spaces, accepts a "#" or "0x" prefix, and pads short values, so ff10
        // becomes 00FF10. It drops the leading alpha byte of eight digits and returns null for
        // text that is not hex, and for null.
        assertEquals(0xFFEEB3, ArmorHudConfig.parseHex(" #FFEEB3 "));
        assertEquals(0x00FF10, ArmorHudConfig.parseHex("0xff10"));
        assertEquals(0x112233, ArmorHudConfig.parseHex("80112233"));
        assertNull(ArmorHudConfig.parseHex("gold"));
        assertNull(ArmorHudConfig.parseHex(null));
        cfg.glowColor = "gold";
        // An unparseable glowColor falls back to the default warm white, FFEEB3.
        assertEquals(0xFFEEB3, cfg.glowColorRGB());
    }
}
