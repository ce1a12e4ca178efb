// Stand-in for NeoForge's GUI layer registration event, over the layers in drawing order.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event {
    private final List<Identifier> ids;
    private final List<GuiLayer> layers;

    /** host: the layer ids and layers, in drawing order */
    public RegisterGuiLayersEvent(List<Identifier> ids, List<GuiLayer> layers) {
        this.ids = ids;
        this.layers = layers;
    }

    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        int at = ids.indexOf(other) + 1;
        ids.add(at, id);
        layers.add(at, layer);
    }
}
