// Stand-in for the game's chat component: literal or translated text, resolved when read.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
            }
            // String.format accepts any Java conversion, whereas the game's translations
            // understand only %s, %n$s and %%.
            return String.format(Language.getInstance().getOrDefault(key), resolved);
        });
    }

    static MutableComponent literal(String text) { return new MutableComponent(() -> text); }

    static MutableComponent empty() { return literal(""); }
}
