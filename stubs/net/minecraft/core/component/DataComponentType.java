// Stand-in for the game's data component type: a typed key into an item stack's components.
package net.minecraft.core.component;

public final class DataComponentType<T> {}
