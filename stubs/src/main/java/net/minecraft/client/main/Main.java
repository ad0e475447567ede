// Stand-in for the host: the game's start. The loader stand-in calls it through its class loader;
// it creates the client, runs the mods' main then client entrypoints, and fires client started.
package net.minecraft.client.main;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_310;

public final class Main {
    private Main() {
    }

    public static void start(List<String> mains, List<String> clients) throws ReflectiveOperationException {
        class_310 client = new class_310();
        for (String name : mains) {
            ((ModInitializer) instantiate(name)).onInitialize();
        }
        for (String name : clients) {
            ((ClientModInitializer) instantiate(name)).onInitializeClient();
        }
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
    }

    private static Object instantiate(String name) throws ReflectiveOperationException {
        Class<?> type = Class.forName(name, true, Main.class.getClassLoader());
        try {
            return type.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            return type.getDeclaredConstructor().newInstance();
        }
    }
}
