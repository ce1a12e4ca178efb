// Stand-in for a GPU texture of the game's; the stand-in keeps no GPU state.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {}
