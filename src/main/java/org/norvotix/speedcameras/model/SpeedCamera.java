package org.norvotix.speedcameras.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Skull;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.RayTraceResult;
import org.norvotix.speedcameras.SpeedCameras;
import org.norvotix.speedcameras.services.MessageService;

/**
 * A camera is a player head at a fixed location. Its timers start in the constructor, so every
 * instance must be stopped with disable() when it is dropped.
 */
public class SpeedCamera {
    private final SpeedCameras plugin;
    private final UUID uuid;
    private final MessageService messageService;
    private final Location location;
    private double speedLimit;
    private double controlDistance;
    private List<Player> recordedPlayers = new ArrayList<>();
    private List<BukkitTask> tasks = new ArrayList<>();

    public SpeedCamera(SpeedCameras plugin, UUID uuid, Location location, double speedLimit, double controlDistance) {
        this.plugin = plugin;
        this.uuid = uuid;
        this.location = location;
        this.speedLimit = speedLimit;
        this.controlDistance = controlDistance;
        this.messageService = plugin.getMessageService();
        check();
    }

    /*
        Checks every "settings.checkPeriod" ticks, if there are any Players in front of the SpeedCamera that
        were not recorded yet. If so, it calls the record method. Every "settings.cooldown" ticks it resets
        the recorded players list.
     */
    public void check() {
        // Check for speeding players in front of the camera
        tasks.add(new BukkitRunnable() {
            @Override
            public void run() {
                Skull skull = (Skull) (location.getBlock().getState());
                // Runs first at once, then every checkPeriod ticks. Ray size 1 widens each
                // entity's hit box, and only the first entity hit within controlDistance is
                // checked.
                RayTraceResult rayTraceResult = location.getWorld().rayTraceEntities(
                        location,
                        skull.getRotation().getOppositeFace().getDirection(),
                        controlDistance,
                        1);
                if (rayTraceResult != null) {
                    if (rayTraceResult.getHitEntity() != null) {
                        if (rayTraceResult.getHitEntity() instanceof Player) {
                            Player player = (Player) rayTraceResult.getHitEntity();
                            // A player stays in recordedPlayers until the next reset, so a
                            // recorded player is flashed and charged once per cooldown window.
                            // Players under the limit are not added and are checked again every
                            // period.
                            if (!recordedPlayers.contains(player)) {
                                record(player);
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(plugin, 0, plugin.getConfigService().getConfig().getInt("settings.checkPeriod")));
        // Reset the recorded players after the cooldown
        tasks.add(new BukkitRunnable() {
            @Override
            public void run() {
                // The reset runs on a fixed timer, not from when a player was added. With a
                // cooldown of 100 ticks, a player recorded at tick 95 may be recorded again after
                // 5 ticks.
                recordedPlayers.clear();
            }
        }.runTaskTimer(plugin, 0, plugin.getConfigService().getConfig().getInt("settings.cooldown")));
    }

    /*
        This method gets called, whenever a player is detected in front of the camera. It checks the Players
        speed and if it is faster than the limit, it sends a message, executes the flash and charges the player.
     */
    private void record(Player player) {
        // Players with speedcameras.ignore are never measured, flashed or charged.
        if (!player.hasPermission("speedcameras.ignore")) {
            // A player who has not moved since joining has no stored speed and counts as standing.
            double playerSpeed = plugin.getPlayerMovementListener().getPlayerSpeedList().getOrDefault(player.getUniqueId(), 0.0);
            // A speed exactly at the limit passes.
            if (playerSpeed > speedLimit) {
                // The player is added before the messages and charge so scans in the same window
                // skip them.
                recordedPlayers.add(player);
                player.sendMessage(messageService.getMessage("speeding_info.info", true));
                player.sendMessage(messageService.getMessage("speeding_info.speed_limit", true).replace("{speed}", messageService.getDoubleFormatted(speedLimit)));
                player.sendMessage(messageService.getMessage("speeding_info.your_speed", true).replace("{speed}", messageService.getDoubleFormatted(playerSpeed)));

                flash(player);
                // Only the excess is charged, e.g. limit 10 and speed 14.5 give 4.5.
                chargePlayer(player, playerSpeed - speedLimit);
            }
        }
    }

    /*
        This method gets called, when a player is speeding. If the ticket system is enabled, it loads all values
        from the config file into a sorted map where the key is the distance of the speeding to the
        speed limit and the value is the amount of money to pay.
        The highest key that the speeding reaches selects the price.
     */
    private void chargePlayer(Player player, double speeding) {
        // With tickets disabled or no economy, speeding is only messaged and flashed.
        if (plugin.getConfigService().getConfig().getBoolean("tickets.enabled") && plugin.getEconomy() != null) {
            TreeMap<Double, Double> priceMap = new TreeMap<>();
            List<String> priceList = plugin.getConfigService().getConfig().getStringList("tickets.prices");

            // An empty price list charges nothing.
            if (priceList.size() == 0) {
                return;
            }

            // Each entry is "threshold price" split on one space, e.g. "5 100". A repeated
            // threshold keeps the later price, and an entry that does not parse throws before
            // anything is charged.
            priceList.forEach(price -> priceMap.put(Double.parseDouble(price.split(" ")[0]),
                    Double.parseDouble(price.split(" ")[1])));

            // The first list entry's threshold is the fallback, so an excess below every threshold
            // is still charged that entry's price.
            double threshold = Double.parseDouble(priceList.get(0).split(" ")[0]);

            // TreeMap iterates thresholds in ascending order, so the last match is the highest
            // threshold not above the excess. With "0 50", "5 100" and "10 200", an excess of 7.3
            // costs 100.
            for (Map.Entry<Double, Double> entry : priceMap.entrySet()) {
                if (speeding >= entry.getKey()) {
                    threshold = entry.getKey();
                }
            }
            plugin.getEconomy().withdrawPlayer(player, priceMap.get(threshold));
            player.sendMessage(messageService.getMessage("speeding_info.charged", true).replace("{price}", messageService.getDoubleFormatted(priceMap.get(threshold))));
        }
    }

    /*
        This action changes the head's texture and applies a blindness potion effect for 1 second. It flashes
        twice, switching the texture every 2 ticks.
        Flash 1:     ACTIVATED with blindness
        After 2 ticks: IDLE
        After 4 ticks: ACTIVATED with blindness
        After 6 ticks: IDLE
     */
    private void flash(Player player) {
        final String IDLE_TEXTURE = plugin.getConfigService().getConfig().getString("textures.speed_camera_idle");
        final String ACTIVATED_TEXTURE = plugin.getConfigService().getConfig().getString("textures.speed_camera_activated");
        // Each step is scheduled from the one before, so the textures change at ticks 0, 2, 4 and
        // 6.
        final int DELAY = 2;
        plugin.getCameraService().setCustomTexturedSkull(location, ACTIVATED_TEXTURE);
        player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 0));
        new BukkitRunnable() {
            @Override
            public void run() {
                plugin.getCameraService().setCustomTexturedSkull(location, IDLE_TEXTURE);
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        plugin.getCameraService().setCustomTexturedSkull(location, ACTIVATED_TEXTURE);
                        player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 0));
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                plugin.getCameraService().setCustomTexturedSkull(location, IDLE_TEXTURE);
                            }
                        }.runTaskLater(plugin, DELAY);
                    }
                }.runTaskLater(plugin, DELAY);
            }
        }.runTaskLater(plugin, DELAY);
    }

    /**
     * Cancels the check and reset timers only. Flash steps already scheduled are not in tasks and
     * still run.
     */
    public void disable() {
        tasks.forEach(BukkitTask::cancel);
    }

    // Getters and Setters
    public SpeedCameras getPlugin() {
        return plugin;
    }

    public UUID getUuid() {
        return uuid;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public Location getLocation() {
        return location;
    }

    public double getSpeedLimit() {
        return speedLimit;
    }

    public double getControlDistance() {
        return controlDistance;
    }

    public List<Player> getRecordedPlayers() {
        return recordedPlayers;
    }

    public List<BukkitTask> getTasks() {
        return tasks;
    }

    public void setSpeedLimit(double speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setControlDistance(double controlDistance) {
        this.controlDistance = controlDistance;
    }

    public void setRecordedPlayers(List<Player> recordedPlayers) {
        this.recordedPlayers = recordedPlayers;
    }

    /**
     * disable() cancels only the tasks in the current list.
     */
    public void setTasks(List<BukkitTask> tasks) {
        this.tasks = tasks;
    }
}
