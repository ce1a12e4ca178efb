// Stand-in for the game's equippable component: the equipment asset the piece is drawn with.
package net.minecraft.world.item.equipment;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Equippable(Optional<ResourceKey<EquipmentAsset>> assetId) {}
