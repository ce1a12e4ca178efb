// Stand-in for the game's language table: the assets/<namespace>/lang/en_us.json files on the
// classpath, merged.
package net.minecraft.locale;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only directory roots on the classpath are read, so lang files inside a jar are
                // skipped; the game loads its language from the resource packs instead.
                if (!"file".equals(root.getProtocol())) continue;
                List<Path> namespaces;
                try (Stream<Path> list = Files.list(Path.of(root.toURI()))) { namespaces = list.toList(); }
                for (Path namespace : namespaces) {
                    Path lang = namespace.resolve("lang/en_us.json");
                    if (!Files.isRegularFile(lang)) continue;
                    try (Reader r = Files.newBufferedReader(lang)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet()
                                .forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** The text for the key, or the key itself when no file holds it. */
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
