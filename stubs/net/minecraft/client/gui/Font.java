// Stand-in for the game's font: a fixed advance of 6 pixels a character, the width of most glyphs.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
