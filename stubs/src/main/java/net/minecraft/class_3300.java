// Stand-in for the host: the game's ResourceManager. Resources are read from the class path under
// assets/<namespace>/<path>, where the packs' assets sit.
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public interface class_3300 {
    /** Opens the resource; a missing one throws. */
    default InputStream open(class_2960 id) throws IOException {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        InputStream stream = class_3300.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            throw new FileNotFoundException(id.toString());
        }
        return stream;
    }
}
