// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.block;

public class BlockState {
    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }
}
