// Stand-in for the game's trim palette group: a base palette and per-equipment-asset overrides.
package net.minecraft.world.item.equipment.trim;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.EquipmentAsset;

public record MaterialAssetGroup(AssetInfo base, Map<ResourceKey<EquipmentAsset>, AssetInfo> overrides) {
    public AssetInfo assetId(ResourceKey<EquipmentAsset> asset) { return overrides.getOrDefault(asset, base); }

    public record AssetInfo(String suffix) {}
}
