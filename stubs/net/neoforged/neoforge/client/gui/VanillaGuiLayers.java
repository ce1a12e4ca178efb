// Stand-in for NeoForge's ids of the vanilla GUI layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
    public static final Identifier ARMOR_LEVEL = Identifier.withDefaultNamespace("armor_level");

    private VanillaGuiLayers() {}
}
