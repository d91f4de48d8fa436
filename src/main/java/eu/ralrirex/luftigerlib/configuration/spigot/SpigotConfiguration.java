package eu.ralrirex.luftigerlib.configuration.spigot;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A configuration file in the data folder of a Spigot plugin
 */
public class SpigotConfiguration
{
    protected final JavaPlugin plugin;
    private YamlConfiguration config;

    public SpigotConfiguration(JavaPlugin plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Writes the bundled resource of the given name into the data folder when the file is not
     * there yet, then loads the file, so edits to it are kept and read.
     * @param fileName The name of the resource and of the file
     */
    public void createDefaults(String fileName)
    {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists())
            plugin.saveResource(fileName, false);
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * @return The configuration loaded by createDefaults
     */
    public YamlConfiguration getConfig()
    {
        return config;
    }

    /**
     * @param path The path of the string
     * @return The string at the path with its '&' colour codes translated
     */
    public String getConverted(String path)
    {
        return ChatColor.translateAlternateColorCodes('&', config.getString(path));
    }
}
