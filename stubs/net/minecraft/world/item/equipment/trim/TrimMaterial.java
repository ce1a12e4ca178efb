// Stand-in for the game's trim material: its palette assets.
package net.minecraft.world.item.equipment.trim;

public record TrimMaterial(MaterialAssetGroup assets) {}
