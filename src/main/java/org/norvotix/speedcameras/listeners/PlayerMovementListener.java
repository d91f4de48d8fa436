/*
 * Tracks each player's latest horizontal speed in blocks per second, keyed by UUID, from move
 * events. The map is handed out live through its getter, so readers see each update.
 */
package org.norvotix.speedcameras.listeners;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMovementListener implements Listener {
    private HashMap<UUID, Double> playerSpeedList = new HashMap<>();

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Location start = event.getFrom().clone();
        Location end = event.getTo().clone();

        // Zeroing Y on the clones drops vertical movement from the distance.
        start.setY(0);
        end.setY(0);


        // Assumes one move step per tick at 20 ticks per second; for example, 0.28 blocks covered
        // gives 5.6.
        double finalSpeed = start.distance(end) * 20;
        playerSpeedList.put(event.getPlayer().getUniqueId(), finalSpeed);
    }

    public HashMap<UUID, Double> getPlayerSpeedList() {
        return playerSpeedList;
    }

}
