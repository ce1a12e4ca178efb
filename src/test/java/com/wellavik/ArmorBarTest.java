/*
 * Tests ArmorBar.render by drawing into a recording graphics object and comparing the recorded
 * draw lines. Each test starts a fresh game over its own temporary directory, which reloads the
 * config there, so flags turned off in one test are on again in the next. The tests cover strip
 * layout, the low durability mark, and the cases that draw nothing.
 */
package com.wellavik;

import static net.minecraft.world.entity.EquipmentSlot.CHEST;
import static net.minecraft.world.entity.EquipmentSlot.FEET;
import static net.minecraft.world.entity.EquipmentSlot.HEAD;
import static net.minecraft.world.entity.EquipmentSlot.LEGS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

class ArmorBarTest {
    @TempDir
    Path dir;
    Minecraft mc;

    @BeforeEach
    void start() { mc = TestGame.start(dir); }

    /**
     * Sets the maximum and the current damage, which gives a remaining share of 1 - damage / max.
     * For example, 100 and 95 leave 0.05.
     */
    private static void damage(ItemStack stack, int max, int damage) {
        stack.setMaxDamage(max);
        stack.setDamageValue(damage);
    }

    /** Job 3: worn pieces head to feet, packed with no gap for the empty slot, left of the hotbar. */
    @Test
    void packsWornPiecesHeadToFeetLeftOfTheHotbar() {
        // The boots are put on before the helmet, so the expected order shows the strip sorts head
        // to feet rather than by wear order.
        TestGame.wear(FEET, "minecraft:iron_boots", "minecraft:iron", 2);
        TestGame.wear(HEAD, "minecraft:iron_helmet", "minecraft:iron", 2);

        // Two pieces: barW 42, so x = 427 / 2 - 91 - 30 - 42 = 50.
        assertEquals(List.of(
                "blit GUI_TEXTURED minecraft:textures/gui/sprites/hud/hotbar.png at 50,218 uv 0.0,0.0 size 41x22 of 182x22",
                "blit GUI_TEXTURED minecraft:textures/gui/sprites/hud/hotbar.png at 91,218 uv 181.0,0.0 size 1x22 of 182x22",
                "item minecraft:iron_helmet at 53,221", "decorations minecraft:iron_helmet at 53,221",
                "item minecraft:iron_boots at 73,221", "decorations minecraft:iron_boots at 73,221"),
                TestGame.draw(ArmorBar::render));
    }

    /** Job 4: "!!" at or below the threshold, over damage too, never on undamageable pieces, off by flag. */
    @Test
    void warnsOnlyOverDamageablePiecesAtOrBelowTheThreshold() {
        // Damage 95 of 100 leaves exactly the 0.05 threshold, which tests the "at or below" edge.
        // The chest's 94 leaves 0.06, just above it.
        damage(TestGame.wear(HEAD, "minecraft:iron_helmet", "minecraft:iron", 2), 100, 95);    // 0.05: the edge
        damage(TestGame.wear(CHEST, "minecraft:iron_chestplate", "minecraft:iron", 6), 100, 94); // 0.06
        TestGame.wear(LEGS, "examplemod:mithril_leggings", null, 5);                              // no durability
        // Damage past the maximum must still count as low.
        damage(TestGame.wear(FEET, "minecraft:iron_boots", "minecraft:iron", 2), 100, 150);     // overdamaged

        // Four pieces start at x 10; "!!" sits 2px left of each item's centre at time 0.
        List<String> warnings = TestGame.draw(ArmorBar::render).stream().filter(l -> l.startsWith("text")).toList();
        // Only the head and the feet warn: the chest is above the threshold, and the modded
        // leggings have no maximum damage.
        assertEquals(List.of("text \"!!\" at 15,210 color FFFF3030 shadow", "text \"!!\" at 75,210 color FFFF3030 shadow"),
                warnings);

        ArmorHudConfig.get().warnLowDurability = false;
        // With warnings off, four pieces give eight lines (item and decorations for each), plus
        // the two frame blits.
        assertEquals(8 + 2, TestGame.draw(ArmorBar::render).size());
    }

    @Test
    void drawsNothingWithoutArmorOrPlayerOrWhenTurnedOff() {
        assertEquals(List.of(), TestGame.draw(ArmorBar::render));

        TestGame.wear(HEAD, "minecraft:iron_helmet", "minecraft:iron", 2);
        ArmorHudConfig.get().armorBar = false;
        assertEquals(List.of(), TestGame.draw(ArmorBar::render));

        // A null armorBar counts as on, so the last empty result comes only from the missing
        // player.
        ArmorHudConfig.get().armorBar = null;
        mc.player = null;
        assertEquals(List.of(), TestGame.draw(ArmorBar::render));
    }
}
