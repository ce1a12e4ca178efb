/*
 * Opens the WellaVik settings screen through the Mod Menu factory on top of a parent screen, then
 * drives its widgets by clicking them. The widget list order is fixed: sliders and toggles first,
 * with Done at index 9. Tests index into that order to flip toggles, cycle the glow colour, and
 * move sliders, and then check both the labels and ArmorHudConfig.
 */
package com.wellavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.wellavik.fabric.WellaVikModMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

class ConfigScreenTest {
    @TempDir
    Path dir;
    Minecraft mc;
    Screen parent = new Screen(Component.literal("Mods")) {};
    ArmorHudConfig cfg;

    @BeforeEach
    void start() {
        mc = TestGame.start(dir);
        cfg = ArmorHudConfig.get();
    }

    private List<AbstractWidget> open() {
        // The parent is shown first and passed to the factory, so Done has a screen to go back to.
        mc.setScreenAndShow(parent);
        mc.setScreenAndShow(new WellaVikModMenu().getModConfigScreenFactory().create(parent));
        return mc.screen.children();
    }

    private static String label(AbstractWidget widget) { return widget.getMessage().getString(); }

    /** Clicks a slider where its track reads the value given. */
    private static String slide(AbstractWidget slider, double track) {
        // The track is inset 4px on each side, so a value t lands at x + 4 + t * (width - 8).
        // Values below 0 or above 1 fall past the ends and test the clamping.
        slider.onClick(slider.getX() + 4 + track * (slider.getWidth() - 8), 0);
        return label(slider);
    }

    /** Jobs 10 and 11: English labels; a click flips a toggle; Done writes the file once and shows the parent. */
    @Test
    void screenShowsLabelsAndDoneSavesOnceAndReturns() throws IOException {
        List<AbstractWidget> widgets = open();
        assertEquals(List.of("Trim Saturation: 100%", "Glow Brightness: 42%", "Glow Saturation: 100%",
                "Glow Color: Warm White", "Enchant Lights: ON", "Colored Armor Row: ON", "Low Durability Warning: ON",
                "Durability Warning At: 5%", "Armor Strip: ON", "Done"), widgets.stream().map(ConfigScreenTest::label).toList());

        // Indexes 4, 5, 6 and 8 are the four ON toggles in the label order above.
        for (int toggle : new int[] {4, 5, 6, 8}) widgets.get(toggle).onClick(0, 0);
        assertEquals("Low Durability Warning: OFF", label(widgets.get(6)));
        assertTrue(!cfg.stars && !cfg.colorArmorBar() && !cfg.warnLowDurability() && !cfg.armorBar());
        Path file = dir.resolve("config/wellavik.json");
        // A click changes the config in memory only; the file keeps its defaults until Done.
        assertTrue(Files.readString(file).contains("\"stars\": true"), "nothing written before Done");

        // Index 9 is Done, which saves and then shows the parent again.
        widgets.get(9).onClick(0, 0);
        assertSame(parent, mc.screen);
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"stars\": false") && saved.contains("\"armorBar\": false"));
    }

    @Test
    void glowColourCyclesThroughPresetsFromCustomToFirstAndWraps() {
        cfg.glowColor = "#123456";
        AbstractWidget glow = open().get(3);
        // A colour that matches no preset shows as Custom, and the next click goes to the first
        // preset, Gold.
        assertEquals("Glow Color: Custom (#123456)", label(glow));
        glow.onClick(0, 0);
        assertEquals("#FFD24A", cfg.glowColor);
        assertEquals("Glow Color: Gold", label(glow));

        cfg.glowColor = "#ffffff";
        // A click from lowercase white also lands on Gold.
        glow.onClick(0, 0);
        assertEquals("#FFD24A", cfg.glowColor);
    }

    @Test
    void slidersMapTheirTrackOntoTheirRangeAndClampTheKnob() {
        cfg.trimSaturation = 3.0;
        List<AbstractWidget> widgets = open();
        // The knob clamps 3.0 to the slider's top of 200%, but the stored value stays 3.0 until
        // the slider is moved.
        assertEquals("Trim Saturation: 200%", label(widgets.get(0)));
        assertEquals(3.0, cfg.trimSaturation, "kept until the slider moves");

        // The trim track spans 0 to 2, so 0.75 gives 1.5.
        assertEquals("Trim Saturation: 150%", slide(widgets.get(0), 0.75));
        assertEquals(1.5, cfg.trimSaturation, 1e-9);
        // The warning track spans 0 to 0.25, so 0.2 gives 0.05. A track of 1.5 clamps to 0.25, and
        // -1 on brightness clamps to 0.
        assertEquals("Durability Warning At: 5%", slide(widgets.get(7), 0.2));
        assertEquals(0.05, cfg.durabilityWarnThreshold, 1e-9);
        assertEquals("Durability Warning At: 25%", slide(widgets.get(7), 1.5));
        assertEquals("Glow Brightness: 0%", slide(widgets.get(1), -1));
        assertFalse(cfg.glowBrightness > 0);
    }
}
