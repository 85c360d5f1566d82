// Stand-in for Paper's org.bukkit.plugin.ServicesManager: providers of a service by priority.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ServicesManager {
    private record Registration(Class<?> service, Object provider, Plugin plugin, ServicePriority priority) {}

    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Fires no ServiceRegisterEvent as Paper does on registering, and unregistering fires no event
     * either.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        registrations.add(new Registration(service, provider, plugin, priority));
    }

    public void unregister(Class<?> service, Object provider) {
        registrations.removeIf(r -> r.service() == service && r.provider() == provider);
    }

    public void unregisterAll(Plugin plugin) { registrations.removeIf(r -> r.plugin() == plugin); }

    /** The provider with the highest priority, or null. */
    public <T> T load(Class<T> service) {
        return registrations.stream().filter(r -> r.service() == service)
                .max(Comparator.comparing(Registration::priority))
                .map(r -> service.cast(r.provider())).orElse(null);
    }
}
