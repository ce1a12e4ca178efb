/*
 * Client-only NeoForge entry point for the armor HUD: the constructor registers a GUI layer on the
 * mod bus, a per-tick flush on the game bus and a config screen factory.
 */
package com.wellavik.neoforge;

import com.wellavik.ArmorBar;
import com.wellavik.ArmorHudConfigScreen;
import com.wellavik.MaterialTextures;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "wellavik", dist = Dist.CLIENT)
public class WellaVikNeoForge {

    public WellaVikNeoForge(IEventBus modBus, ModContainer modContainer) {
        modBus.addListener(this::registerLayers);

        // ClientTickEvent.Post is posted on NeoForge.EVENT_BUS rather than the mod bus, so pending
        // material textures are flushed once after each client tick.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) ->
                MaterialTextures.flushPending());

        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (container, parent) -> new ArmorHudConfigScreen(parent));
    }

    private void registerLayers(RegisterGuiLayersEvent event) {
        // Layered above the vanilla hotbar so the armor bar draws over it; the delta tracker is
        // ignored.
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                Identifier.fromNamespaceAndPath("wellavik", "armor_bar"),
                (g, deltaTracker) -> ArmorBar.render(g));
    }
}
