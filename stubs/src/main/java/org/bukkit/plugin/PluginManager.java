// Stand-in for the Bukkit API: only the members that PPFS_Quest and the stand-in host call.
package org.bukkit.plugin;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Hands each event to every @EventHandler method whose parameter type the event has. */
public class PluginManager {
    private static final Logger log = LoggerFactory.getLogger(PluginManager.class);
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored here, unlike Bukkit, which throws
     * IllegalPluginAccessException when the plugin is not enabled and ties each handler to that
     * plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(Map.entry(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Handlers get the event by priority, in the order of registration within one; a handler that
     * throws is logged, and the others still get the event.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : List.copyOf(handlers)) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.getValue().getAnnotation(EventHandler.class).ignoreCancelled()
                    && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (InvocationTargetException | IllegalAccessException exception) {
                log.error("Could not pass {} to {}", event.getClass().getSimpleName(), handler.getValue(), exception.getCause());
            }
        }
    }
}
