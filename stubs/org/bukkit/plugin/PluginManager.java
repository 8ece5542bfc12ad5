// Stand-in for the Bukkit API: plug-ins by name, and events run through their @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * Unlike Bukkit, disabling neither unregisters the plug-in's handlers nor cancels its tasks,
     * so its listeners keep getting events.
     */
    public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Unlike Bukkit, the plug-in argument is ignored, it need not be enabled, and only public
        // handler methods are found.
        for (Method method : listener.getClass().getMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class)) continue;
            method.setAccessible(true);
            handlers.add(new SimpleEntry<Listener, Method>(listener, method));
        }
    }

    /**
     * Runs each handler whose parameter takes the event, LOWEST priority first and MONITOR last,
     * skipping those with ignoreCancelled once the event is cancelled. A handler's exception is
     * printed and the others still run.
     */
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Map.Entry<Listener, Method> handler : new ArrayList<Map.Entry<Listener, Method>>(handlers)) {
                EventHandler annotation = handler.getValue().getAnnotation(EventHandler.class);
                if (annotation.priority() != priority || !handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
                if (annotation.ignoreCancelled() && event instanceof Cancellable && event.isCancelled()) continue;
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException exception) {
                    exception.getCause().printStackTrace();
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }
}
