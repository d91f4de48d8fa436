/*
 * Bukkit plugin entry point that builds the plugin's services and connects them to the server.
 * onEnable creates the config and message services, which write their default files. It then
 * creates the camera service, which loads the stored cameras, looks up an optional Vault economy,
 * and registers the command executor and both listeners. reload rebuilds the same three services
 * in the same order. The listeners, executor and economy from enable are kept, and other classes
 * reach the current services through the getters.
 */
package org.norvotix.speedcameras;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.norvotix.speedcameras.commands.SpeedCamerasCommand;
import org.norvotix.speedcameras.listeners.PlayerBreakBlockListener;
import org.norvotix.speedcameras.listeners.PlayerMovementListener;
import org.norvotix.speedcameras.model.SpeedCamera;
import org.norvotix.speedcameras.services.CameraService;
import org.norvotix.speedcameras.services.ConfigService;
import org.norvotix.speedcameras.services.MessageService;

public final class SpeedCameras extends JavaPlugin {

    private PluginManager pluginManager;

    private ConfigService configService;
    private MessageService messageService;

    private CameraService cameraService;

    private PlayerMovementListener playerMovementListener;

    /**
     * Stays null when setupEconomy returns false, so callers of getEconomy must handle null.
     */
    private Economy economy = null;

    @Override
    public void onEnable() {
        Logger logger = getLogger();
        // getAuthors().get(0) needs at least one author in the plugin description, otherwise
        // enabling throws.
        logger.info("Loading SpeedCameras v" + getDescription().getVersion() + " by " + getDescription().getAuthors().get(0));

        pluginManager = Bukkit.getPluginManager();

        // The services are built before the command and listeners are registered, so no handler
        // can run while a service field is still null.
        configService = new ConfigService(this);
        configService.createDefaults("config.yml");

        messageService = new MessageService(this);
        messageService.createDefaults("messages.yml");

        cameraService = new CameraService(this);
        cameraService.loadSpeedCameras();

        // A missing economy only logs a warning, and enabling continues without it.
        if (!setupEconomy()) {
            logger.warning("Ticket-System disabled due Plugin Vault is not installed!");
        }

        playerMovementListener = new PlayerMovementListener();

        getCommand("speedcameras").setExecutor(new SpeedCamerasCommand(this));

        pluginManager.registerEvents(playerMovementListener, this);
        pluginManager.registerEvents(new PlayerBreakBlockListener(this), this);
    }

    /**
     * Returns true only when the Vault plugin is loaded and an Economy provider is registered with
     * the services manager; if either check fails, economy keeps its null value.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return true;
    }

    @Override
    public void onDisable() {}

    public void reload() {
        Logger logger = getLogger();

        // The old cameras are disabled before the camera service is replaced, because the old list
        // cannot be reached after the new service is assigned.
        cameraService.getSpeedCamerasList().forEach(SpeedCamera::disable);

        configService = new ConfigService(this);
        configService.createDefaults("config.yml");

        messageService = new MessageService(this);
        messageService.createDefaults("messages.yml");

        cameraService = new CameraService(this);
        cameraService.loadSpeedCameras();

        logger.info("Reloading SpeedCameras v" + getDescription().getVersion() + " by " + getDescription().getAuthors().get(0));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConfigService getConfigService() {
        return configService;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public CameraService getCameraService() {
        return cameraService;
    }

    public PlayerMovementListener getPlayerMovementListener() {
        return playerMovementListener;
    }

    public Economy getEconomy() {
        return economy;
    }
}
