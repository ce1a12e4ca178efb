/*
 * Tests the coloured armor row as the game's own Gui.extractArmorRow draws it once GuiMixin is in
 * place. The armor mask art is written once into a shared static directory, and each test then
 * starts a fresh game over it. Every check draws two frames with a registering tick between them,
 * so icons built on the first frame are real textures by the second.
 */
package com.wellavik;

import static net.minecraft.world.entity.EquipmentSlot.CHEST;
import static net.minecraft.world.entity.EquipmentSlot.FEET;
import static net.minecraft.world.entity.EquipmentSlot.LEGS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.wellavik.mixin.GuiMixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

class ArmorRowTest {
    @TempDir
    static Path dir;
    Minecraft mc;

    @BeforeAll
    static void art() throws IOException {
        // Icons are shaded from this mask, so it must exist before any row is drawn.
        TestGame.mask(dir);
        // Adding the mixin to Gui's list routes extractArmor through the injection, which draws
        // the coloured row.
        Gui.MIXINS.add(GuiMixin.class);
    }

    @BeforeEach
    void start() { mc = TestGame.start(dir); }

    /** The vanilla armor element on two frames, with the tick that registers the icons between. */
    private static List<String> row() {
        // The first frame only queues icon builds. flushPending registers them as a tick would, so
        // the second frame draws the real textures.
        TestGame.draw(g -> Gui.extractArmorRow(g, DeltaTracker.ZERO));
        MaterialTextures.flushPending();
        return TestGame.draw(g -> Gui.extractArmorRow(g, DeltaTracker.ZERO));
    }

    /**
     * Returns the third space-separated word, which on blit lines is the texture id.
     */
    private static String texture(String line) { return line.split(" ")[2]; }

    /** Job 5: per-point icons feet first, split where two pieces share an icon, a lone left point, empty after. */
    @Test
    void colouredRowReplacesTheVanillaRow() {
        // Gold gives point 1 and diamond gives points 2 and 3, counting feet first. The first icon
        // is therefore split between gold and diamond, and the second holds diamond on its left
        // half only.
        TestGame.wear(FEET, "minecraft:golden_boots", "minecraft:gold", 1);
        TestGame.wear(LEGS, "minecraft:diamond_leggings", "minecraft:diamond", 2);
        List<String> row = row();

        // The first icon spans x 122 to 131; gold is clipped to its left half and diamond to its
        // right half.
        assertEquals("scissor 122,191 to 127,200", row.get(0));
        assertEquals("scissor 127,191 to 131,200", row.get(3));
        assertNotEquals(texture(row.get(1)), texture(row.get(4)));
        // Point 4 is empty, so the second icon lays down the empty sprite first and then clips
        // diamond to x 130 to 135.
        assertEquals("sprite GUI_TEXTURED minecraft:hud/armor_empty at 130,191 size 9x9", row.get(6));
        assertEquals("scissor 130,191 to 135,200", row.get(7));
        assertEquals(texture(row.get(4)), texture(row.get(8)));
        assertTrue(texture(row.get(8)).startsWith("wellavik:armor_"));
        // Ten lines cover the two filled icons, then eight empty icons follow, 8px apart; the last
        // is at 122 + 9 * 8 = 194.
        assertEquals(10 + 8, row.size());
        assertEquals("sprite GUI_TEXTURED minecraft:hud/armor_empty at 194,191 size 9x9", row.get(17));

        ArmorHudConfig.get().colorArmorBar = false;
        // With colouring off, the vanilla row draws instead, and its second icon at x 130 is the
        // half sprite.
        assertEquals("sprite GUI_TEXTURED minecraft:hud/armor_half at 130,191 size 9x9", row().get(1));
    }

    @Test
    void noRowAtArmorZeroAndTheDefaultColourPadsUntracedPoints() {
        // With no armor, nothing is drawn at all, not even empty icons.
        assertEquals(List.of(), row());

        // Three 0.4 pieces round to no points each, yet the player has 1 armor.
        TestGame.wear(FEET, "minecraft:iron_boots", "minecraft:iron", 0.4);
        TestGame.wear(LEGS, "minecraft:iron_leggings", "minecraft:iron", 0.4);
        TestGame.wear(CHEST, "minecraft:iron_chestplate", "minecraft:iron", 0.4);
        List<String> row = row();
        // The single point is the left half of the first icon, so the empty sprite comes first and
        // the clipped fill follows.
        assertEquals("sprite GUI_TEXTURED minecraft:hud/armor_empty at 122,191 size 9x9", row.get(0));
        assertEquals(MaterialTextures.forColor(0xA8A8A8).toString(), texture(row.get(2)));
    }

    /** Job 6: glow and sparkles on the enchanted half only, tinted by the glow dials, off by their flags. */
    @Test
    void glowAndSparklesFollowEnchantmentAndDials() {
        // Only the gold boots are enchanted, so glow and sparkles belong to point 1, the left half
        // of the first icon.
        TestGame.wear(FEET, "minecraft:golden_boots", "minecraft:gold", 1).setEnchanted(true);
        TestGame.wear(LEGS, "minecraft:diamond_leggings", "minecraft:diamond", 1);
        ArmorHudConfig cfg = ArmorHudConfig.get();
        cfg.glowColor = "#FF0000";
        // At saturation 0, red turns to its grey: 0.299 * 255 rounds to 76, which is 0x4C.
        cfg.glowSaturation = 0.0;
        // A quarter sweep in, the band lies across the icon's top-left.
        for (int tick = 0; tick < 10; tick++) mc.level.tick();
        List<String> row = row();

        List<String> glow = row.stream().filter(l -> l.contains(" color ") && l.startsWith("sprite")).toList();
        List<String> sparkles = row.stream().filter(l -> l.startsWith("fill")).toList();
        assertFalse(glow.isEmpty());
        assertTrue(glow.stream().allMatch(l -> l.endsWith("4C4C4C")), "red at saturation 0 is its grey");
        // Every scissor must either lie within x 122 to 127 or be one of the two split clips, so
        // the glow never reaches the unenchanted diamond half.
        assertTrue(row.stream().filter(l -> l.matches("scissor \\d+,\\d+ to \\d+,\\d+")).allMatch(l ->
                l.matches("scissor 12[2-6],\\d+ to 12[3-7],\\d+|scissor 122,191 to 127,200|scissor 127,191 to 131,200")));
        assertFalse(sparkles.isEmpty());
        assertTrue(sparkles.stream().allMatch(l -> l.matches("fill 12[2-6],.*")), "left half only: " + sparkles);

        // Brightness 0 removes the tinted glow sprites but leaves the sparkles; turning stars off
        // then removes the sparkles too.
        cfg.glowBrightness = 0.0;
        row = row();
        assertTrue(row.stream().noneMatch(l -> l.contains(" color ") && l.startsWith("sprite")));
        assertTrue(row.stream().anyMatch(l -> l.startsWith("fill")));

        cfg.stars = false;
        assertTrue(row().stream().noneMatch(l -> l.startsWith("fill")));
    }
}
