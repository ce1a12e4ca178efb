// Stand-in for the game's GUI draw-call collector: it draws nothing and records each call as one
// line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    /** host: the calls so far, one line each */
    public List<String> lines() { return lines; }

    private void record(String format, Object... args) { lines.add(String.format(format, args)); }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        record("blit %s %s at %d,%d uv %s,%s size %dx%d of %dx%d",
                pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        record("sprite %s %s at %d,%d size %dx%d", pipeline, sprite, x, y, width, height);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        record("sprite %s %s at %d,%d size %dx%d color %08X", pipeline, sprite, x, y, width, height, color);
    }

    public void item(ItemStack stack, int x, int y) { record("item %s at %d,%d", stack, x, y); }

    /**
     * The font goes unused, so no stack count or durability bar is recorded, as the game would
     * draw.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        record("decorations %s at %d,%d", stack, x, y);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text \"%s\" at %d,%d color %08X%s", text, x, y, color, shadow ? " shadow" : "");
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        record("centered text \"%s\" at %d,%d color %08X", text.getString(), x, y, color);
    }

    /**
     * Nested areas are not intersected with the enclosing one here, unlike the game's scissor
     * stack.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { record("scissor %d,%d to %d,%d", x1, y1, x2, y2); }

    public void disableScissor() { record("end scissor"); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill %d,%d to %d,%d color %08X", x1, y1, x2, y2, color);
    }
}
