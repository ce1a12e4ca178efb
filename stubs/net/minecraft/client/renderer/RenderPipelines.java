// Stand-in for the game's pipeline table: the one pipeline the mod draws with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("GUI_TEXTURED");

    private RenderPipelines() {}
}
