// Stand-in for the game's equipment asset type, the target of an equipment asset key.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {}
