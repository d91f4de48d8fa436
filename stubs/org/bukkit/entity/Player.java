// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private final List<PotionEffect> potionEffects = new ArrayList<>();
    private boolean sneaking;
    private double[] eyeDirection = {0, 0, 1};

    public Player(String name, Location location, Set<String> permissions) {
        super(location);
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the names passed in count; Bukkit also grants permissions by defaults and operator
        // status.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public Block getTargetBlockExact(int maxDistance) {
        // Samples every 0.01 blocks from a fixed eye height of 1.62, even while sneaking, stopping
        // at any non-air block; Bukkit ray-traces block shapes instead.
        for (double distance = 0; distance <= maxDistance; distance += 0.01) {
            Block block = new Location(location.getWorld(), location.getX() + eyeDirection[0] * distance,
                    location.getY() + 1.62 + eyeDirection[1] * distance, location.getZ() + eyeDirection[2] * distance).getBlock();
            if (block.getType() != Material.AIR) {
                return block;
            }
        }
        return null;
    }

    public void lookAt(int x, int y, int z) {
        double[] towards = {x + 0.5 - location.getX(), y + 0.5 - location.getY() - 1.62, z + 0.5 - location.getZ()};
        double length = Math.sqrt(towards[0] * towards[0] + towards[1] * towards[1] + towards[2] * towards[2]);
        eyeDirection = new double[] {towards[0] / length, towards[1] / length, towards[2] / length};
    }

    public void move(Location to) {
        Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(this, getLocation(), to));
        location = to;
    }

    public void addPotionEffect(PotionEffect effect) {
        potionEffects.add(effect);
        System.out.println("[" + name + "] " + effect.getType() + " for " + effect.getDuration() + " ticks");
    }

    public List<PotionEffect> getPotionEffects() {
        return potionEffects;
    }
}
