/*
 * Sets up the tests' client and drives it. start builds a client over a game directory, gives it a
 * player and a level, and reloads the config from there. wear registers an item and equips it on
 * that player, so start must run first. draw runs a drawing against a recording graphics object
 * and returns its lines. png and mask write art files that the icon builder reads.
 */
package com.wellavik;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntBinaryOperator;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

/** The stand-in game for the tests: a client over a game directory, armor and art to put in it. */
final class TestGame {
    private TestGame() {}

    static Minecraft start(Path gameDir) {
        Minecraft mc = new Minecraft(gameDir.toFile());
        mc.player = new LocalPlayer();
        mc.level = new ClientLevel();
        // Reloading here makes each test read the config of its own game directory instead of
        // values an earlier test left in memory.
        ArmorHudConfig.reload();
        return mc;
    }

    /** The start as the README gives it; returns what it printed. */
    static String run(String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Output goes to an autoflush buffer, and the finally restores the console even if main
        // throws.
        System.setOut(new PrintStream(out, true));
        try {
            Main.main(args);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    static ItemStack wear(EquipmentSlot slot, String itemId, String asset, double armor) {
        // The item id is registered on every call and parsed as a namespaced Identifier.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.register(Identifier.parse(itemId), new Item()));
        // A null asset leaves the stack with no equippable component, so no material applies.
        if (asset != null) stack.set(DataComponents.EQUIPPABLE, new Equippable(Optional.of(new ResourceKey<>(Identifier.parse(asset)))));
        // The armor is added to the given slot as a flat amount; fractions such as 0.4 are
        // allowed.
        stack.addModifier(Attributes.ARMOR, new AttributeModifier(armor, AttributeModifier.Operation.ADD_VALUE), slot);
        // Equips the piece on the current instance's player, which start created.
        Minecraft.getInstance().player.setItemSlot(slot, stack);
        return stack;
    }

    static List<String> draw(Consumer<GuiGraphicsExtractor> drawing) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        drawing.accept(g);
        return g.lines();
    }

    /** A PNG under GAMEDIR/resources/assets/minecraft/. */
    static void png(Path gameDir, String path, int w, int h, IntBinaryOperator argbAt) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Writes every pixel row by row, using the colour the operator returns for it.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, argbAt.applyAsInt(x, y));
        // Paths are relative to the minecraft assets folder inside the game directory's resources.
        Path file = gameDir.resolve("resources/assets/minecraft").resolve(path);
        Files.createDirectories(file.getParent());
        ImageIO.write(img, "png", file.toFile());
    }

    /** A 9x9 armor mask: opaque, grey 110 in the top five rows and 220 (the brightest) below. */
    static void mask(Path gameDir) throws IOException {
        png(gameDir, "textures/gui/sprites/hud/armor_full.png", 9, 9, (x, y) -> y < 5 ? 0xFF6E6E6E : 0xFFDCDCDC);
    }
}
