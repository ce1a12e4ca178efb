// Stand-in for the game's player: the worn armor and the armor value it grants.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.EMPTY); }

    /** host */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }

    /** The floor of the armor that the worn pieces add in their slots. */
    public int getArmorValue() {
        double[] armor = {0};
        slots.forEach((slot, stack) -> stack.forEachModifier(slot, (attribute, modifier) -> {
            if (attribute == Attributes.ARMOR && modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
                armor[0] += modifier.amount();
            }
        }));
        return (int) Math.floor(armor[0]);
    }
}
