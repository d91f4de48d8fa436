/*
 * Common base for subcommands. It holds the plugin, the issuing player and the raw arguments,
 * where args[0] is the subcommand name, and caches the message and camera services.
 */
package org.norvotix.speedcameras.commands.subcommands;

import org.bukkit.entity.Player;
import org.norvotix.speedcameras.SpeedCameras;
import org.norvotix.speedcameras.services.CameraService;
import org.norvotix.speedcameras.services.MessageService;

public abstract class BaseSubcommand {

    protected final SpeedCameras plugin;
    protected final Player player;
    protected final String[] args;

    protected final MessageService messageService;
    protected final CameraService cameraService;

    public BaseSubcommand(SpeedCameras plugin, Player player, String[] args) {
        this.plugin = plugin;
        this.player = player;
        this.args = args;

        // The services are read once here, so an instance keeps the services that were current
        // when it was created, even if the plugin reloads.
        this.messageService = plugin.getMessageService();
        this.cameraService = plugin.getCameraService();
    }

    public abstract void execute();
}
