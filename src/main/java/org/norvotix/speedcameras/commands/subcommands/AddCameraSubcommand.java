/*
 * Registers a new speed camera on the player head the player is looking at. It takes the speed
 * limit from args[1] and an optional control distance from args[2].
 */
package org.norvotix.speedcameras.commands.subcommands;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.norvotix.speedcameras.SpeedCameras;

public class AddCameraSubcommand extends BaseSubcommand {


    public AddCameraSubcommand(SpeedCameras plugin, Player player, String[] args) {
        super(plugin, player, args);
    }

    @Override
    public void execute() {
        // isNumeric accepts digits only, so 50 passes but 50.5 or -5 get the no-speed-limit reply.
        if (args.length >= 2 && StringUtils.isNumeric(args[1])) {
            // Searches at most 10 blocks along the player's line of sight.
            Block targetBlock = player.getTargetBlockExact(10);
            // No block within reach
            if (targetBlock == null) {
                // When no block is targeted, the player-head message is reused.
                player.sendMessage(messageService.getMessage("commands.add_camera.block_must_be_a_player_head", true));
                return;
            }
            Location location = targetBlock.getLocation();

            if (location.getBlock().getType() == Material.PLAYER_HEAD) {
                // A block that already holds a camera is rejected.
                if (cameraService.getSpeedCameraFromLocation(location) == null) {

                    // A missing or non-numeric third argument falls back to 10.0. For example,
                    // addcamera 50 abc stores limit 50.0 with distance 10.0.
                    if (args.length >= 3 && StringUtils.isNumeric(args[2])) {
                        cameraService.addSpeedCamera(location, Double.parseDouble(args[1]), Double.parseDouble(args[2]));
                    } else {
                        cameraService.addSpeedCamera(location, Double.parseDouble(args[1]), 10.0);
                    }


                    player.sendMessage(messageService.getMessage("commands.add_camera.succesfully", true));

                } else {
                    player.sendMessage(messageService.getMessage("commands.add_camera.camera_already_at_location", true));
                }
            } else {
                player.sendMessage(messageService.getMessage("commands.add_camera.block_must_be_a_player_head", true));
            }
        } else {
            player.sendMessage(messageService.getMessage("commands.add_camera.no_speed_limit_given", true));
        }
    }
}
