// Stand-in for the host: the loader. It reads every fabric.mod.json on the class path, applies
// their mixin configs with the real sponge-mixin through a transforming class loader, then has
// the game stand-in call the main and the client entrypoints and start the client.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class StubLoader implements FabricLoader {
    public static final StubLoader INSTANCE = new StubLoader();

    private TransformingClassLoader classLoader;

    private StubLoader() {
    }

    /** The loader that defines the game's, the mods' and the tests' classes; null before boot. */
    public static ClassLoader classLoader() {
        return INSTANCE.classLoader;
    }

    /** Boots once: mixins, main entrypoints, client entrypoints, client started. */
    public static synchronized ClassLoader boot() {
        if (INSTANCE.classLoader == null) {
            try {
                INSTANCE.start();
            } catch (Exception e) {
                throw new IllegalStateException("The loader stand-in failed to boot", e);
            }
        }
        return INSTANCE.classLoader;
    }

    /** Boots, then runs the main class named first through the transforming class loader. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(args[0], true, loader).getMethod("main", String[].class)
                .invoke(null, (Object) java.util.Arrays.copyOfRange(args, 1, args.length));
    }

    private void start() throws Exception {
        // The window stand-in has no native handle; GLFW calls on it must not be checked.
        System.setProperty("org.lwjgl.util.NoChecks", "true");
        ClassLoader parent = StubLoader.class.getClassLoader();
        List<String> mains = new ArrayList<>();
        List<String> clients = new ArrayList<>();
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
                JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
                addAll(entrypoints.get("main"), mains);
                addAll(entrypoints.get("client"), clients);
                addAll(mod.get("mixins"), mixinConfigs);
            }
        }

        MixinBootstrap.init();
        for (String config : mixinConfigs) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        classLoader = new TransformingClassLoader(parent, StubMixinService.transformer());
        Thread.currentThread().setContextClassLoader(classLoader);
        Class.forName("net.minecraft.client.main.Main", true, classLoader)
                .getMethod("start", List.class, List.class)
                .invoke(null, mains, clients);
    }

    private static void addAll(JsonElement element, List<String> into) {
        if (element == null) {
            return;
        }
        for (JsonElement item : element.getAsJsonArray()) {
            into.add(item.isJsonObject() ? item.getAsJsonObject().get("value").getAsString() : item.getAsString());
        }
    }

    static byte[] readClass(ClassLoader loader, String name) throws IOException {
        try (var in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
