/*
 * Configuration access that relies entirely on the inherited SpigotConfiguration behaviour.
 */
package org.norvotix.speedcameras.services;

import eu.ralrirex.luftigerlib.configuration.spigot.SpigotConfiguration;

import org.bukkit.plugin.java.JavaPlugin;

public class ConfigService extends SpigotConfiguration {

    public ConfigService(JavaPlugin plugin) {
        super(plugin);
    }

}
