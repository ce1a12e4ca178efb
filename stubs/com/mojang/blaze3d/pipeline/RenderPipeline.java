// Stand-in for the game's render pipeline: only its name, which the draw-call record shows.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
    @Override
    public String toString() { return name; }
}
