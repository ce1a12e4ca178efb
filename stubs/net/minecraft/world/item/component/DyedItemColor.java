// Stand-in for the game's dyed-colour component (leather dye).
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public record DyedItemColor(int rgb) {
    /**
     * Unlike the game's method, this one returns the dye without adding opaque alpha.
     */
    public static int getOrDefault(ItemStack stack, int defaultColor) {
        DyedItemColor dyed = stack.get(DataComponents.DYED_COLOR);
        return dyed != null ? dyed.rgb() : defaultColor;
    }
}
