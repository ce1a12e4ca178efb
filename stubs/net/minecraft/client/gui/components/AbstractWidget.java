// Stand-in for the game's GUI widget: bounds and a label, drawn as centred text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setMessage(Component message) { this.message = message; }

    /** host */
    public Component getMessage() { return message; }
    /** host */
    public int getX() { return x; }
    /** host */
    public int getY() { return y; }
    /** host */
    public int getWidth() { return width; }

    /** host: a left click at the mouse position */
    public abstract void onClick(double mouseX, double mouseY);

    /** host */
    public void extractRenderState(GuiGraphicsExtractor g, Font font) {
        g.centeredText(font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
