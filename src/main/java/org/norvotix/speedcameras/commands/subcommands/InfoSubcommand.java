/*
 * Reports the speed limit and control distance of the camera on the block the player looks at,
 * within 10 blocks. A hit sends three messages.
 */
package org.norvotix.speedcameras.commands.subcommands;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.norvotix.speedcameras.SpeedCameras;
import org.norvotix.speedcameras.model.SpeedCamera;

public class InfoSubcommand extends BaseSubcommand {


    public InfoSubcommand(SpeedCameras plugin, Player player, String[] args) {
        super(plugin, player, args);
    }

    @Override
    public void execute() {
        Block targetBlock = player.getTargetBlockExact(10);
        // No block within reach
        if (targetBlock == null) {
            // A missing target and a targeted block without a camera both get the same reply.
            player.sendMessage(messageService.getMessage("commands.info.no_camera_found", true));
            return;
        }
        Location location = targetBlock.getLocation();

        // A camera is found only when its location matches the targeted block's location.
        SpeedCamera speedCamera = cameraService.getSpeedCameraFromLocation(location);

        if (speedCamera != null) {

            player.sendMessage(messageService.getMessage("commands.info.succesfully", true));
            // The speed goes through the message service's double formatting, while the distance
            // is inserted with String.valueOf.
            player.sendMessage(messageService.getMessage("commands.info.speed_limit_info", true)
                    .replace("{speed}", messageService.getDoubleFormatted(speedCamera.getSpeedLimit())));
            player.sendMessage(messageService.getMessage("commands.info.control_distance", true)
                    .replace("{blocks}", String.valueOf(speedCamera.getControlDistance())));


        } else {
            player.sendMessage(messageService.getMessage("commands.info.no_camera_found", true));
        }
    }
}
