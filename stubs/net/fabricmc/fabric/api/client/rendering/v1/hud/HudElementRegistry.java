// Stand-in for Fabric API's HUD element registry: the HUD elements in drawing order, the vanilla
// hotbar and armor row first.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Identifier> IDS =
            new ArrayList<>(List.of(VanillaHudElements.HOTBAR, VanillaHudElements.ARMOR_BAR));
    private static final List<HudElement> ELEMENTS =
            new ArrayList<>(List.of(Gui::extractHotbar, Gui::extractArmorRow));

    private HudElementRegistry() {}

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        int at = IDS.indexOf(after) + 1;
        IDS.add(at, id);
        ELEMENTS.add(at, element);
    }

    /** host: draws the HUD */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : ELEMENTS) element.render(graphics, deltaTracker);
    }
}
