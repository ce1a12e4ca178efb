// Stand-in for the game client: one per run, with its game directory, player, world, window,
// textures, resources and the screen shown.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    // 1280x720 at GUI scale 3.
    private final Window window = new Window(427, 240);
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager;

    /** host */
    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.resourceManager = new ResourceManager(new File(gameDirectory, "resources"));
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }
    /**
     * Always the fixed zero tracker here, while the game's tracker reports each frame's real
     * partial tick.
     */
    public DeltaTracker getDeltaTracker() { return DeltaTracker.ZERO; }
    public TextureManager getTextureManager() { return textureManager; }
    public ResourceManager getResourceManager() { return resourceManager; }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
