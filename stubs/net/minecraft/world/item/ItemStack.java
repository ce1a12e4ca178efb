// Stand-in for the game's item stack: an item with data components, damage, an enchanted flag
// and the attribute modifiers it grants per equipment slot.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private record Modifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {}

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private final List<Modifier> modifiers = new ArrayList<>();
    private int maxDamage, damage;
    private boolean enchanted;

    public ItemStack(Item item) { this.item = item; }

    /**
     * Only a null item counts as empty here, whereas the game's stack is also empty for air or a
     * count of zero or less.
     */
    public boolean isEmpty() { return item == null; }
    public Item getItem() { return item; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    /** host */
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    /**
     * Max damage above zero is the only test here; the game also requires that the stack is not
     * unbreakable.
     */
    public boolean isDamageableItem() { return maxDamage > 0; }
    public int getMaxDamage() { return maxDamage; }
    public int getDamageValue() { return damage; }
    public boolean isEnchanted() { return enchanted; }

    /** host */
    public void setMaxDamage(int maxDamage) { this.maxDamage = maxDamage; }
    /** host */
    public void setDamageValue(int damage) { this.damage = damage; }
    /** host */
    public void setEnchanted(boolean enchanted) { this.enchanted = enchanted; }
    /** host */
    public void addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {
        modifiers.add(new Modifier(attribute, modifier, slot));
    }

    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Modifier m : modifiers) if (m.slot() == slot) action.accept(m.attribute(), m.modifier());
    }

    @Override
    public String toString() { return isEmpty() ? "empty" : String.valueOf(BuiltInRegistries.ITEM.getKey(item)); }
}
