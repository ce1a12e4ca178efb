// Stand-in for the game's typed registry key.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {}
