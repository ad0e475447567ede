// Stand-in for the host: Fabric API's array-backed events, with phases run in the order given.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;

public final class EventFactory {
    private EventFactory() {
    }

    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new ArrayBackedEvent<>(type, null, invokerFactory, new class_2960[]{Event.DEFAULT_PHASE});
    }

    public static <T> Event<T> createArrayBacked(Class<? super T> type, T emptyInvoker, Function<T[], T> invokerFactory) {
        return new ArrayBackedEvent<>(type, emptyInvoker, invokerFactory, new class_2960[]{Event.DEFAULT_PHASE});
    }

    public static <T> Event<T> createWithPhases(Class<? super T> type, Function<T[], T> invokerFactory, class_2960... phases) {
        if (!Arrays.asList(phases).contains(Event.DEFAULT_PHASE)) {
            throw new IllegalArgumentException("The phases must include Event.DEFAULT_PHASE");
        }
        return new ArrayBackedEvent<>(type, null, invokerFactory, phases);
    }

    private static final class ArrayBackedEvent<T> extends Event<T> {
        private final Class<? super T> type;
        private final T emptyInvoker;
        private final Function<T[], T> invokerFactory;
        private final Map<class_2960, List<T>> phases = new LinkedHashMap<>();

        ArrayBackedEvent(Class<? super T> type, T emptyInvoker, Function<T[], T> invokerFactory, class_2960[] phases) {
            this.type = type;
            this.emptyInvoker = emptyInvoker;
            this.invokerFactory = invokerFactory;
            for (class_2960 phase : phases) {
                this.phases.put(phase, new ArrayList<>());
            }
            rebuild();
        }

        /**
         * Fabric API's event creates a phase it has not seen and rejects a null listener with
         * NullPointerException; this stub throws IllegalArgumentException for an unknown phase and
         * adds a null listener.
         */
        @Override
        public synchronized void register(class_2960 phase, T listener) {
            List<T> listeners = phases.get(phase);
            if (listeners == null) {
                throw new IllegalArgumentException("Unknown phase " + phase);
            }
            listeners.add(listener);
            rebuild();
        }

        @SuppressWarnings("unchecked")
        private void rebuild() {
            List<T> all = new ArrayList<>();
            phases.values().forEach(all::addAll);
            if (all.isEmpty() && emptyInvoker != null) {
                invoker = emptyInvoker;
                return;
            }
            T[] array = (T[]) Array.newInstance(type, all.size());
            invoker = invokerFactory.apply(all.toArray(array));
        }
    }
}
