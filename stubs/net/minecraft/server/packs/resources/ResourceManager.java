// Stand-in for the game's resource manager. The game's own art is not shipped: a resource is read
// from GAMEDIR/resources/assets/<namespace>/<path> first, then from the classpath.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final File packDirectory;

    /** host */
    public ResourceManager(File packDirectory) { this.packDirectory = packDirectory; }

    public Optional<Resource> getResource(Identifier id) {
        String name = "assets/" + id.namespace() + "/" + id.path();
        File file = new File(packDirectory, name);
        try {
            URL url = file.isFile() ? file.toURI().toURL()
                    : Thread.currentThread().getContextClassLoader().getResource(name);
            return Optional.ofNullable(url).map(Resource::new);
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }
}
