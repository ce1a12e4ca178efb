// Stand-in for the game's entity attribute type.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {}
