/*
 * Stops admins from accidentally breaking a speed camera block. When a player holding
 * "speedcameras.admin" breaks a camera's block, the break is cancelled with a hint unless they
 * sneak; sneaking instead removes the camera. Breaks by players without that permission are not
 * inspected.
 */
package org.norvotix.speedcameras.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.norvotix.speedcameras.SpeedCameras;
import org.norvotix.speedcameras.model.SpeedCamera;

public class PlayerBreakBlockListener implements Listener {
    private final SpeedCameras plugin;

    public PlayerBreakBlockListener(SpeedCameras plugin) {this.plugin = plugin;}

    @EventHandler
    public void onPlayerBreakBlock(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("speedcameras.admin")) {
            SpeedCamera speedCamera = plugin.getCameraService().getSpeedCameraFromLocation(event.getBlock().getLocation());
            if (speedCamera != null) {
                // Sneaking is the confirmation step. Without it the event is cancelled, so the
                // block and the camera both stay.
                if (!player.isSneaking()) {
                    event.setCancelled(true);
                    player.sendMessage(plugin.getMessageService().getMessage("general.sneak_to_remove_camera", true));
                } else {
                    // The event is not cancelled here, so the block breaks normally while the
                    // camera's tasks and its saved entry are removed.
                    plugin.getCameraService().removeSpeedCamera(speedCamera);
                    player.sendMessage(plugin.getMessageService().getMessage("general.removed_camera", true));
                }
            }
        }
    }

}
