// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Block {
    private final Location location;
    private Material type = Material.AIR;
    private BlockData blockData = new BlockData();
    String texture;

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        blockData = new BlockData();
        texture = null;
    }

    public Location getLocation() {
        return location.clone();
    }

    public BlockData getBlockData() {
        // Returns the live data, so changes apply at once; Bukkit returns a copy that needs
        // setBlockData.
        return blockData;
    }

    public void setBlockData(BlockData blockData) {
        this.blockData = blockData;
    }

    public BlockState getState() {
        return type == Material.PLAYER_HEAD ? new Skull(this) : new BlockState(this);
    }
}
