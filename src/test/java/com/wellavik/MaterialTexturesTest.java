package com.wellavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

class MaterialTexturesTest {
    @TempDir
    static Path dir;
    Minecraft mc;

    /** Chests fully opaque in one colour; a trim over the top half in the palette's lightest grey. */
    @BeforeAll
    static void art() throws IOException {
        TestGame.mask(dir);
        TestGame.png(dir, "textures/item/diamond_chestplate.png", 16, 16, (x, y) -> 0xFF40E0D0);
        TestGame.png(dir, "textures/item/leather_chestplate.png", 16, 16, (x, y) -> 0xFFC8C8C8);
        TestGame.png(dir, "textures/trims/items/chestplate_trim.png", 16, 16, (x, y) -> y < 8 ? 0xFFE0E0E0 : 0);
        TestGame.png(dir, "textures/trims/color_palettes/trim_palette.png", 2, 1, (x, y) -> x == 0 ? 0xFFE0E0E0 : 0xFF202020);
        TestGame.png(dir, "textures/trims/color_palettes/gold.png", 2, 1, (x, y) -> x == 0 ? 0xFFFFE060 : 0xFF804000);
    }

    @BeforeEach
    void start() {
        mc = TestGame.start(dir);
        MaterialTextures.clearCache();
    }

    /** Asks for the icon, lets a tick register it, and returns its pixels. */
    private NativeImage icon(String material, int color, String trim, int tint) {
        assertNull(MaterialTextures.iconFor(material, color, trim, tint), "built, but not registered before the tick");
        MaterialTextures.flushPending();
        Identifier id = MaterialTextures.iconFor(material, color, trim, tint);
        return ((DynamicTexture) mc.getTextureManager().getTexture(id)).getPixels();
    }

    /** Job 7: chest colour shaded by the mask, trim recoloured from the palettes, dye multiplied in; dropped on save. */
    @Test
    void iconsAreShadedTrimmedDyedAndDroppedOnSave() {
        NativeImage diamond = icon("minecraft:diamond", 0x5BE7E0, "gold", 0xFFFFFFFF);
        assertEquals(0xFF40E0D0, diamond.getPixel(4, 8), "brightest mask row: the chest colour");
        // Trimmed top row: 0x40E0D0 toward gold 0xFFE060 by 0.92, at half the mask's brightness.
        assertEquals(0xFF787034, diamond.getPixel(4, 0));

        // At trim saturation 0 the gold turns to its grey, 0xDBDBDB.
        ArmorHudConfig.get().trimSaturation = 0.0;
        MaterialTextures.clearCache();
        assertEquals(0xFF676D6D, icon("minecraft:diamond", 0x5BE7E0, "gold", 0xFFFFFFFF).getPixel(4, 0));

        // Undyed leather C8C8C8 times the dye 3050FF.
        assertEquals(0xFF253EC8, icon("minecraft:leather", 0x8B5A2B, null, 0x3050FF).getPixel(4, 8));

        ArmorHudConfig.save();
        assertNull(MaterialTextures.iconFor("minecraft:leather", 0x8B5A2B, null, 0x3050FF));
    }

    @Test
    void colourIconsStandInUntilTheCacheIsCleared() throws IOException {
        assertEquals(0xFFE0115F, icon("examplemod:ruby", 0xE0115F, null, 0xFFFFFFFF).getPixel(4, 8));
        // No netherite texture: the build fails and the material's colour icon stands in.
        assertEquals(0xFF4B2A5A, icon("minecraft:netherite", 0x4B2A5A, null, 0xFFFFFFFF).getPixel(4, 8));

        TestGame.png(dir, "textures/item/netherite_chestplate.png", 16, 16, (x, y) -> 0xFF302830);
        assertEquals(MaterialTextures.forColor(0x4B2A5A), MaterialTextures.iconFor("minecraft:netherite", 0x4B2A5A, null, 0xFFFFFFFF));

        MaterialTextures.clearCache();
        assertEquals(0xFF302830, icon("minecraft:netherite", 0x4B2A5A, null, 0xFFFFFFFF).getPixel(4, 8));
    }
}
