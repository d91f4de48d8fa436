// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.block;

import org.bukkit.util.Vector;

public enum BlockFace {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    private final int x;
    private final int z;

    BlockFace(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public BlockFace getOppositeFace() {
        return values()[(ordinal() + 2) % 4];
    }

    public Vector getDirection() {
        return new Vector(x, 0, z);
    }
}
