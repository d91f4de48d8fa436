// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> type, T provider) {
        providers.put(type, provider);
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> type) {
        return providers.containsKey(type) ? new RegisteredServiceProvider<>(type.cast(providers.get(type))) : null;
    }
}
