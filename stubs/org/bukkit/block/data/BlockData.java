// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public class BlockData {
    private BlockFace rotation = BlockFace.NORTH;

    public BlockFace getRotation() {
        return rotation;
    }

    public void setRotation(BlockFace rotation) {
        this.rotation = rotation;
    }

    @Override
    public BlockData clone() {
        BlockData copy = new BlockData();
        copy.rotation = rotation;
        return copy;
    }
}
