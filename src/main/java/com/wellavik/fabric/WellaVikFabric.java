/*
 * Client startup for the armor HUD: it touches the configuration, flushes pending material
 * textures at the start of every client tick, and draws the armor bar as a HUD element layered
 * after the vanilla hotbar.
 */
package com.wellavik.fabric;

import com.wellavik.ArmorBar;
import com.wellavik.ArmorHudConfig;
import com.wellavik.MaterialTextures;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;

public class WellaVikFabric implements ClientModInitializer {

    /**
     * Namespaced key under which the armor bar is registered as a HUD element.
     */
    private static final Identifier ARMOR_BAR_ID =
            Identifier.fromNamespaceAndPath("wellavik", "armor_bar");

    @Override
    public void onInitializeClient() {
        // Called only for its side effect; the returned config is discarded.
        ArmorHudConfig.get();

        // Flush pending material textures at the start of each client tick.
        ClientTickEvents.START_CLIENT_TICK.register(client -> MaterialTextures.flushPending());

        // The deltaTracker argument is ignored, so drawing does not depend on partial ticks.
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.HOTBAR,
                ARMOR_BAR_ID,
                (guiGraphics, deltaTracker) -> ArmorBar.render(guiGraphics));
    }
}
