// Stand-in for the host: Fabric Loader's public face, served by the loader stand-in.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.StubLoader;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return StubLoader.INSTANCE;
    }
}
