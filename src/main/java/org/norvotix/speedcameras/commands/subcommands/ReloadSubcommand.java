package org.norvotix.speedcameras.commands.subcommands;

import org.bukkit.entity.Player;
import org.norvotix.speedcameras.SpeedCameras;

public class ReloadSubcommand extends BaseSubcommand {

    public ReloadSubcommand(SpeedCameras plugin, Player player, String[] args) {
        super(plugin, player, args);
    }

    @Override
    public void execute() {
        // messageService was captured when this subcommand was built, before the reload, so the
        // reply comes from the previous message service.
        plugin.reload();

        player.sendMessage(messageService.getMessage("reload", true));
    }
}
