/*
 * Builds a settings screen whose sliders and buttons write straight into the shared ArmorHudConfig
 * object, so anything reading ArmorHudConfig.get() sees each edit while the screen is open.
 * Sliders map their 0..1 knob position onto each dial's own range through ConfigSlider and hand
 * the real value to a setter lambda. Toggle buttons flip a field, then rebuild their label from
 * the new value. Closing through Done or onClose calls ArmorHudConfig.save(), which rewrites the
 * JSON and clears the color caches and material textures, then shows the parent screen again.
 */
package com.wellavik;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** In-game configuration screen for wellavik.json: color dials,
 * glow-color presets, toggles and the durability-warning threshold.
 * Changes apply immediately; the file is written once on close. */
public class ArmorHudConfigScreen extends Screen {
    /** Glow-color preset names, matching PRESET_HEX by index. */
    private static final String[] PRESET_KEYS = {
            "wellavik.config.glow_color.gold",
            "wellavik.config.glow_color.warm_white",
            "wellavik.config.glow_color.cyan",
            "wellavik.config.glow_color.purple",
            "wellavik.config.glow_color.green",
            "wellavik.config.glow_color.red",
            "wellavik.config.glow_color.blue",
            "wellavik.config.glow_color.white",
    };
    /**
     * Must keep the same length and order as PRESET_KEYS, because glowColorMessage uses one index
     * i to read both arrays.
     */
    private static final String[] PRESET_HEX = {
            "#FFD24A", "#FFEEB3", "#66E0FF", "#C77BFF",
            "#77FF88", "#FF6A6A", "#6A8CFF", "#FFFFFF",
    };

    /**
     * Screen restored by onClose once settings are saved.
     */
    private final Screen parent;

    public ArmorHudConfigScreen(Screen parent) {
        super(Component.translatable("wellavik.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        ArmorHudConfig cfg = ArmorHudConfig.get();
        // A 220-px column is centred with x = width/2 - 110. Rows start a sixth of the way down
        // and advance 22 px: a 20-px widget plus a 2-px gap.
        int w = 220, x = this.width / 2 - w / 2;
        int y = this.height / 6;
        int step = 22;

        // Trim saturation runs 0..2, so trims can be pushed past their stored color as well as
        // toward gray. The start position comes from the null-safe getter.
        addRenderableWidget(new ConfigSlider(x, y, w, 20, "wellavik.config.trim_saturation",
                0.0, 2.0, cfg.trimSaturation(), v -> cfg.trimSaturation = v));
        y += step;
        addRenderableWidget(new ConfigSlider(x, y, w, 20, "wellavik.config.glow_brightness",
                0.0, 1.0, cfg.glowBrightness(), v -> cfg.glowBrightness = v));
        y += step;
        addRenderableWidget(new ConfigSlider(x, y, w, 20, "wellavik.config.glow_saturation",
                0.0, 1.0, cfg.glowSaturation(), v -> cfg.glowSaturation = v));
        y += step;

        addRenderableWidget(Button.builder(glowColorMessage(), btn -> {
            cycleGlowColor();
            btn.setMessage(glowColorMessage());
        }).bounds(x, y, w, 20).build());
        y += step;

        // stars is a primitive boolean and is flipped directly. The Boolean toggles below go
        // through their getters, so a null field, which reads as on, becomes false on the first
        // click.
        addRenderableWidget(Button.builder(enchantLightMessage(), btn -> {
            ArmorHudConfig c = ArmorHudConfig.get();
            c.stars = !c.stars;
            btn.setMessage(enchantLightMessage());
        }).bounds(x, y, w, 20).build());
        y += step;

        addRenderableWidget(Button.builder(colorArmorMessage(), btn -> {
            ArmorHudConfig c = ArmorHudConfig.get();
            c.colorArmorBar = !c.colorArmorBar();
            btn.setMessage(colorArmorMessage());
        }).bounds(x, y, w, 20).build());
        y += step;

        addRenderableWidget(Button.builder(warningMessage(), btn -> {
            ArmorHudConfig c = ArmorHudConfig.get();
            c.warnLowDurability = !c.warnLowDurability();
            btn.setMessage(warningMessage());
        }).bounds(x, y, w, 20).build());
        y += step;

        // The threshold range is 0..0.25 and its label shows the fraction as a percentage, so 0.05
        // reads "5%".
        addRenderableWidget(new ConfigSlider(x, y, w, 20,
                "wellavik.config.durability_warn_threshold",
                0.0, 0.25, cfg.durabilityWarnThreshold(),
                v -> cfg.durabilityWarnThreshold = v));
        y += step;

        addRenderableWidget(Button.builder(armorBarMessage(), btn -> {
            ArmorHudConfig c = ArmorHudConfig.get();
            c.armorBar = !c.armorBar();
            btn.setMessage(armorBarMessage());
        }).bounds(x, y, w, 20).build());
        // An extra 6 px sets the Done button apart from the settings rows.
        y += step + 6;

        addRenderableWidget(Button.builder(Component.translatable("wellavik.config.done"),
                btn -> onClose()).bounds(this.width / 2 - 100, y, 200, 20).build());
    }

    /** Steps to the next glow-color preset (wrapping; a custom color goes to the first preset). */
    private void cycleGlowColor() {
        ArmorHudConfig cfg = ArmorHudConfig.get();
        // idx stays -1 when glowColor matches no preset, for example a custom hex or null. Then
        // (−1+1) % 8 picks preset 0, and the last preset wraps the same way, since (7+1) % 8 = 0.
        int idx = -1;
        for (int i = 0; i < PRESET_HEX.length; i++) {
            if (PRESET_HEX[i].equalsIgnoreCase(cfg.glowColor)) {
                idx = i;
                break;
            }
        }
        cfg.glowColor = PRESET_HEX[(idx + 1) % PRESET_HEX.length];
    }

    private static Component onOff(boolean v) {
        return Component.translatable(v ? "wellavik.config.on" : "wellavik.config.off");
    }

    private Component armorBarMessage() {
        return Component.translatable("wellavik.config.armor_bar",
                onOff(ArmorHudConfig.get().armorBar()));
    }

    private Component enchantLightMessage() {
        return Component.translatable("wellavik.config.enchant_light",
                onOff(ArmorHudConfig.get().stars));
    }

    private Component colorArmorMessage() {
        return Component.translatable("wellavik.config.color_armor_bar",
                onOff(ArmorHudConfig.get().colorArmorBar()));
    }

    private Component warningMessage() {
        return Component.translatable("wellavik.config.low_durability_warning",
                onOff(ArmorHudConfig.get().warnLowDurability()));
    }

    private Component glowColorMessage() {
        ArmorHudConfig cfg = ArmorHudConfig.get();
        for (int i = 0; i < PRESET_HEX.length; i++) {
            if (PRESET_HEX[i].equalsIgnoreCase(cfg.glowColor)) {
                return Component.translatable("wellavik.config.glow_color",
                        Component.translatable(PRESET_KEYS[i]));
            }
        }
        // Custom hex typed into the json (not one of the 8 presets).
        return Component.translatable("wellavik.config.glow_color",
                Component.translatable("wellavik.config.glow_color.custom", cfg.glowColor));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // Drawn after super so the title sits over the background, 20 px above the first row.
        g.centeredText(this.font, this.title, this.width / 2, this.height / 6 - 20, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Saving comes before the screen switch so the file and cleared caches already hold every
        // edit. The switch happens only while the minecraft reference is set.
        ArmorHudConfig.save();
        if (this.minecraft != null) this.minecraft.setScreenAndShow(this.parent);
    }

    /** A slider for an arbitrary range (the vanilla option sliders are 0..1).
     * Displays the real value as a percentage after the lang-key label. */
    private static final class ConfigSlider extends AbstractSliderButton {
        private final String labelKey;
        private final double min, max;
        private final DoubleConsumer setter;

        ConfigSlider(int x, int y, int w, int h, String labelKey,
                     double min, double max, double current,
                     DoubleConsumer setter) {
            // The knob starts at the current value scaled into 0..1 and clamped. For example,
            // threshold 0.05 on 0..0.25 gives 0.2, and out-of-range JSON values pin to an end.
            super(x, y, w, h, Component.empty(), clamp01((current - min) / (max - min)));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.setter = setter;
            // Called here because the superclass receives an empty message, and labelKey, min and
            // max are only set after super returns.
            updateMessage();
        }

        private static double clamp01(double v) { return v < 0 ? 0 : (v > 1 ? 1 : v); }

        /**
         * Maps the knob back to the dial's range: position 0.5 on 0..2 gives 1.0, labelled "100%".
         */
        private double real() { return min + this.value * (max - min); }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(labelKey)
                    .append(Component.literal(": " + Math.round(real() * 100) + "%")));
        }

        @Override
        protected void applyValue() {
            // Passes the real value, not the 0..1 position, into the config field, so it always
            // lies between min and max.
            setter.accept(real());
        }
    }
}
