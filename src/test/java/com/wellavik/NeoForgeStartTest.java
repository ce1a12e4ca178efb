package com.wellavik;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoForgeStartTest {
    @TempDir
    Path dir;

    /** Job 2: the @Mod class on the mod bus, its layer, tick listener and config screen extension. */
    @Test
    void startRegistersLayerTickAndConfigScreen() throws Exception {
        TestGame.mask(dir);
        String out = TestGame.run("neoforge", dir.toString(),
                "chest=minecraft:diamond_chestplate,asset=minecraft:diamond,armor=8,max=528,damage=520", "click=5:0.5");

        // One piece: barW 22, so the frame starts at 427 / 2 - 91 - 30 - 22 = 70.
        assertTrue(out.contains("blit GUI_TEXTURED minecraft:textures/gui/sprites/hud/hotbar.png at 70,218"));
        assertTrue(out.contains("text \"!!\""));
        assertTrue(out.contains("blit GUI_TEXTURED wellavik:armor_"), "icons were registered on the tick");
        assertTrue(out.contains("click at 0.5: Colored Armor Row: OFF"));
        assertTrue(out.contains("screen shown: Mods"));
        assertTrue(Files.readString(dir.resolve("config/wellavik.json")).contains("\"colorArmorBar\": false"));
    }
}
