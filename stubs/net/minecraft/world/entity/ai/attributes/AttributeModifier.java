// Stand-in for the game's attribute modifier: an amount and how it applies.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(double amount, Operation operation) {
    public enum Operation { ADD_VALUE }
}
