/*
 * Gives Mod Menu the armor HUD config screen by passing that screen's constructor as the factory.
 */
package com.wellavik.fabric;

import com.wellavik.ArmorHudConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class WellaVikModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ArmorHudConfigScreen::new;
    }
}
