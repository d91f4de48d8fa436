/*
 * Changes the control distance of the camera on the targeted block to the value in args[1], then
 * stores the camera.
 */
package org.norvotix.speedcameras.commands.subcommands;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.norvotix.speedcameras.SpeedCameras;
import org.norvotix.speedcameras.model.SpeedCamera;

public class SetControlDistanceSubcommand extends BaseSubcommand {

    public SetControlDistanceSubcommand(SpeedCameras plugin, Player player, String[] args) {
        super(plugin, player, args);
    }

    @Override
    public void execute() {
        // Digits only: setcontroldistance 15 sets 15.0, while 15.5 gets the no-distance reply.
        if (args.length >= 2 && StringUtils.isNumeric(args[1])) {
            Block targetBlock = player.getTargetBlockExact(10);
            // No block within reach
            if (targetBlock == null) {
                // A missing target and a block without a camera share the no-camera reply.
                player.sendMessage(messageService.getMessage("commands.set_control_distance.no_camera_found", true));
                return;
            }
            Location location = targetBlock.getLocation();

            // Found only when a camera sits at exactly the targeted block's location.
            SpeedCamera speedCamera = cameraService.getSpeedCameraFromLocation(location);

            if (speedCamera != null) {
                // The camera is changed in memory first, then persisted with saveSpeedCamera. The
                // reply reads the value back from the camera.
                speedCamera.setControlDistance(Double.parseDouble(args[1]));
                cameraService.saveSpeedCamera(speedCamera);

                player.sendMessage(messageService.getMessage("commands.set_control_distance.succesfully", true)
                        .replace("{blocks}", messageService.getDoubleFormatted(speedCamera.getControlDistance())));
            } else {
                player.sendMessage(messageService.getMessage("commands.set_control_distance.no_camera_found", true));
            }
        } else {
            // The argument is checked before targeting, so a bad value is reported even when no
            // camera is in view.
            player.sendMessage(messageService.getMessage("commands.set_control_distance.no_control_distance_given", true));
        }
    }
}
