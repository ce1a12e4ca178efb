// Stand-in for the client world: only its game time, which the host's ticks advance.
package net.minecraft.client.multiplayer;

public class ClientLevel {
    private long gameTime;

    public long getGameTime() { return gameTime; }

    /** host */
    public void tick() { gameTime++; }
}
