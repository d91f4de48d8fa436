// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Player> players = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(new Location(this, x, y, z)));
    }

    public List<Player> getPlayers() {
        return players;
    }

    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, double raySize) {
        double length = Math.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY() + direction.getZ() * direction.getZ());
        double[] origin = {start.getX(), start.getY(), start.getZ()};
        double[] step = {direction.getX() / length, direction.getY() / length, direction.getZ() / length};
        Player nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // Only the players in this world are tested, each as a fixed box 0.6 wide and 1.8 tall
        // above its feet, widened by raySize; Bukkit tests every entity against its own bounding
        // box.
        for (Player player : players) {
            Location at = player.getLocation();
            double[] min = {at.getX() - 0.3 - raySize, at.getY() - raySize, at.getZ() - 0.3 - raySize};
            double[] max = {at.getX() + 0.3 + raySize, at.getY() + 1.8 + raySize, at.getZ() + 0.3 + raySize};
            double near = 0;
            double far = maxDistance;
            for (int axis = 0; axis < 3; axis++) {
                if (step[axis] == 0) {
                    far = origin[axis] < min[axis] || origin[axis] > max[axis] ? -1 : far;
                } else {
                    double first = (min[axis] - origin[axis]) / step[axis];
                    double second = (max[axis] - origin[axis]) / step[axis];
                    near = Math.max(near, Math.min(first, second));
                    far = Math.min(far, Math.max(first, second));
                }
            }
            if (near <= far && near < nearestDistance) {
                nearest = player;
                nearestDistance = near;
            }
        }
        return nearest == null ? null : new RayTraceResult(nearest);
    }
}
