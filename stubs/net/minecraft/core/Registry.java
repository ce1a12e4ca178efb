// Stand-in for a game registry: ids of the registered values.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public Identifier getKey(T value) { return keys.get(value); }

    /** host */
    public T register(Identifier id, T value) {
        keys.put(value, id);
        return value;
    }
}
