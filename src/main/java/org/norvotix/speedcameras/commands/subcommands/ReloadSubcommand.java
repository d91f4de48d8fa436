/*
 * Reloads the plugin's services, then confirms to the player.
 */
package org.norvotix.speedcameras.commands.subcommands;

import org.bukkit.entity.Player;
import org.norvotix.speedcameras.SpeedCameras;

public class ReloadSubcommand extends BaseSubcommand {

    public ReloadSubcommand(SpeedCameras plugin, Player player, String[] args) {
        super(plugin, player, args);
    }

    @Override
    public void execute() {
        plugin.reload();

        // The message service is read from the plugin again, because the inherited messageService
        // still refers to the instance that reload replaced.
        player.sendMessage(plugin.getMessageService().getMessage("reload", true));
    }
}
