// Stand-in for the game's texture manager: the textures registered under their ids.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) { textures.put(id, texture); }

    public void release(Identifier id) { textures.remove(id); }

    /** host */
    public AbstractTexture getTexture(Identifier id) { return textures.get(id); }
}
