// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(Map<String, Object> values) {
        this.values = values;
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    /**
     * Reads only the authors key; Bukkit also includes a single author entry.
     */
    public List<String> getAuthors() {
        return (List<String>) values.getOrDefault("authors", List.of());
    }

    public String getMain() {
        return (String) values.get("main");
    }

    public Map<String, Object> getCommands() {
        return (Map<String, Object>) values.getOrDefault("commands", Map.of());
    }
}
