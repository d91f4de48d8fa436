/*
 * Builds chat strings from its configuration. getMessage optionally puts the "prefix" entry and a
 * space in front, convert translates '&' colour codes, and getDoubleFormatted renders numbers for
 * message placeholders.
 */
package org.norvotix.speedcameras.services;

import eu.ralrirex.luftigerlib.configuration.spigot.SpigotConfiguration;

import java.util.Locale;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.java.JavaPlugin;

public class MessageService extends SpigotConfiguration {

    public MessageService(JavaPlugin plugin) {
        super(plugin);
    }

    public String getPrefix() {
        return getConverted("prefix");
    }

    public String getMessage(String path, boolean withPrefix) {
        if (withPrefix) {
            return getPrefix() + " " + getConverted(path);
        } else {
            return getConverted(path);
        }
    }

    public String convert(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public String getDoubleFormatted(double value) {
        // German locale with two decimals: 1234.5 becomes "1.234,50", with a dot for grouping and
        // a comma for decimals.
        return String.format(Locale.GERMAN, "%1$,.2f",value);
    }
}
