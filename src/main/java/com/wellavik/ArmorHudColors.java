package com.wellavik;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.MaterialAssetGroup;

/** Shared per-ItemStack color resolution: direct item override > material tint > neutral default. */
public final class ArmorHudColors {
    private ArmorHudColors() {}

    /** The tint for this stack. Direct item override > material color > default. */
    public static int colorFor(ItemStack stack, ArmorHudConfig cfg) {
        // The item override is checked first, so it wins even when the material also has a colour.
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemId != null) {
            Integer override = cfg.itemColor(itemId.toString());
            if (override != null) return override;
        }
        String matId = materialId(stack);
        if (matId != null) {
            Integer matColor = cfg.materialColor(matId);
            if (matColor != null) return matColor;
        }
        return cfg.defaultColorRGB();
    }

    /** Material id from the Equippable component's asset id, or null. */
    public static String materialId(ItemStack stack) {
        Equippable eq = stack.get(DataComponents.EQUIPPABLE);
        if (eq != null && eq.assetId().isPresent()) {
            // The equipment asset id, e.g. "minecraft:diamond", is the key looked up in
            // materialColors.
            return eq.assetId().get().identifier().toString();
        }
        return null;
    }

    /** The trim material's palette suffix for this stack's equipment asset, or null without a trim. */
    public static String trimPalette(ItemStack stack) {
        ArmorTrim trim = stack.get(DataComponents.TRIM);
        if (trim == null) return null;
        var assets = trim.material().value().assets();
        Equippable eq = stack.get(DataComponents.EQUIPPABLE);
        // Uses the trim material's suffix for this equipment asset when one is defined, otherwise
        // its base suffix.
        MaterialAssetGroup.AssetInfo info = (eq != null && eq.assetId().isPresent())
                ? assets.assetId(eq.assetId().get()) : assets.base();
        return info.suffix();
    }

    /** Dye tint (RGB) for this stack when it is leather armor, else opaque white
     * (no change). Undyed leather falls back to the default leather color. */
    public static int leatherTint(ItemStack stack) {
        if ("minecraft:leather".equals(materialId(stack))) {
            // Undyed leather uses 0xFFA06540. The mask drops alpha, so leather yields 0x00RRGGBB
            // while other items get 0xFFFFFFFF.
            return DyedItemColor.getOrDefault(stack, 0xFFA06540) & 0xFFFFFF;
        }
        return 0xFFFFFFFF;
    }
}
