/*
 * Runs Main.main in "fabric" mode with worn pieces and one click, and captures everything it
 * prints. The output is checked for the strip frame and item order, a single low durability mark,
 * coloured row textures, the settings screen and the return to the parent. The saved config file
 * is checked for the flag the click turned off.
 */
package com.wellavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricStartTest {
    @TempDir
    Path dir;

    /** Jobs 1, 3, 4, 5 and 11 as Fabric Loader and Mod Menu start them. */
    @Test
    void startDrawsStripAndColouredRowAndModMenuOpensTheScreen() throws Exception {
        TestGame.mask(dir);
        // Each slot argument gives item, asset, armor and damage. click=8:0.5 clicks widget 8, the
        // Armor Strip toggle, halfway along.
        String out = TestGame.run("fabric", dir.toString(),
                "head=minecraft:iron_helmet,asset=minecraft:iron,armor=2,max=165",
                "chest=minecraft:diamond_chestplate,asset=minecraft:diamond,armor=8,max=528,damage=520",
                "feet=minecraft:iron_boots,asset=minecraft:iron,armor=2,max=195", "click=8:0.5");

        // Three pieces: barW 62, so the frame starts at 427 / 2 - 91 - 30 - 62 = 30.
        assertTrue(out.contains("blit GUI_TEXTURED minecraft:textures/gui/sprites/hud/hotbar.png at 30,218 uv 0.0,0.0 size 61x22"));
        // The items sit 20px apart from the frame start plus 3, in head, chest, feet order.
        assertTrue(out.indexOf("item minecraft:iron_helmet at 33,221") < out.indexOf("item minecraft:diamond_chestplate at 53,221"));
        assertTrue(out.indexOf("item minecraft:diamond_chestplate at 53,221") < out.indexOf("item minecraft:iron_boots at 73,221"));
        // Only the chest warns: 520 of 528 damage leaves about 0.015, below 0.05. The -1 limit
        // makes split keep trailing parts, so parts minus one counts the matches.
        assertEquals(1, out.split("text \"!!\"", -1).length - 1);
        assertTrue(out.contains("blit GUI_TEXTURED wellavik:armor_"), "the mixin draws the coloured row");
        assertTrue(out.contains("centered text \"WellaVik Settings\""));
        assertTrue(out.contains("click at 0.5: Armor Strip: OFF"));
        assertTrue(out.contains("screen shown: Mods"));
        // The click's change reached disk, so the screen was closed through Done.
        assertTrue(Files.readString(dir.resolve("config/wellavik.json")).contains("\"armorBar\": false"));
    }
}
