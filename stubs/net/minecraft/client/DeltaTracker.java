// Stand-in for the game's frame timer: the partial tick between two game ticks.
package net.minecraft.client;

public interface DeltaTracker {
    /** The stand-in game draws its frames on the tick, so no partial tick has passed. */
    DeltaTracker ZERO = runsNormally -> 0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
