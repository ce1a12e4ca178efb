/*
 * Tests how ArmorHudColors picks a piece's colour, the name of its trim palette, and its leather
 * tint, all against the default config in a fresh game directory. Pieces are created and worn
 * through TestGame.wear, and components are then added to the returned stack to change each case.
 */
package com.wellavik;

import static net.minecraft.world.entity.EquipmentSlot.CHEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.MaterialAssetGroup;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

class ArmorHudColorsTest {
    @TempDir
    Path dir;
    ArmorHudConfig cfg;

    @BeforeEach
    void start() {
        TestGame.start(dir);
        cfg = ArmorHudConfig.get();
    }

    /** Job 8: the item override wins over the material colour, which wins over the default. */
    @Test
    void itemOverrideThenMaterialThenDefault() {
        // The ruby chestplate carries diamond's asset yet gets E0115F, so an override keyed by
        // item id beats the material entry.
        assertEquals(0xE0115F, ArmorHudColors.colorFor(TestGame.wear(CHEST, "examplemod:ruby_chestplate", "minecraft:diamond", 8), cfg));
        assertEquals(0x5BE7E0, ArmorHudColors.colorFor(TestGame.wear(CHEST, "minecraft:diamond_chestplate", "minecraft:diamond", 8), cfg));
        // An unknown material and a piece with no equippable asset both fall back to the default
        // colour, A8A8A8.
        assertEquals(0xA8A8A8, ArmorHudColors.colorFor(TestGame.wear(CHEST, "examplemod:jade_chestplate", "examplemod:jade", 8), cfg));
        assertEquals(0xA8A8A8, ArmorHudColors.colorFor(TestGame.wear(CHEST, "examplemod:plain_tunic", null, 1), cfg));
    }

    @Test
    void trimPaletteTakesTheSuffixForTheEquipmentAssetElseTheBase() {
        // The trim's base palette is "gold", with an override to "gold_darker" keyed by the gold
        // equipment asset. A golden piece should therefore get the darker palette, and any other
        // piece the base one.
        TrimMaterial gold = new TrimMaterial(new MaterialAssetGroup(new MaterialAssetGroup.AssetInfo("gold"),
                Map.of(new ResourceKey<>(Identifier.withDefaultNamespace("gold")), new MaterialAssetGroup.AssetInfo("gold_darker"))));
        ItemStack onGold = TestGame.wear(CHEST, "minecraft:golden_chestplate", "minecraft:gold", 5);
        // With no trim component there is no palette to name.
        assertNull(ArmorHudColors.trimPalette(onGold));
        onGold.set(DataComponents.TRIM, new ArmorTrim(Holder.direct(gold)));
        assertEquals("gold_darker", ArmorHudColors.trimPalette(onGold));

        ItemStack onIron = TestGame.wear(CHEST, "minecraft:iron_chestplate", "minecraft:iron", 6);
        onIron.set(DataComponents.TRIM, new ArmorTrim(Holder.direct(gold)));
        assertEquals("gold", ArmorHudColors.trimPalette(onIron));
        // An Equippable with no asset id matches no override, so the base palette name is kept.
        onIron.set(DataComponents.EQUIPPABLE, new Equippable(Optional.empty()));
        assertEquals("gold", ArmorHudColors.trimPalette(onIron));
    }

    @Test
    void leatherTintIsTheDyeOrTheUndyedBrownAndNoTintElsewhere() {
        ItemStack leather = TestGame.wear(CHEST, "minecraft:leather_chestplate", "minecraft:leather", 3);
        // Undyed leather reports the brown A06540. A dye drops its alpha byte, so FF3050FF becomes
        // 3050FF. Non-leather pieces get opaque white, which leaves colours unchanged when
        // multiplied.
        assertEquals(0xA06540, ArmorHudColors.leatherTint(leather));
        leather.set(DataComponents.DYED_COLOR, new DyedItemColor(0xFF3050FF));
        assertEquals(0x3050FF, ArmorHudColors.leatherTint(leather));
        assertEquals(0xFFFFFFFF, ArmorHudColors.leatherTint(TestGame.wear(CHEST, "minecraft:iron_chestplate", "minecraft:iron", 6)));
    }
}
