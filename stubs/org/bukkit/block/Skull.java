// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.block;

public class Skull extends BlockState {

    public Skull(Block block) {
        super(block);
    }

    public BlockFace getRotation() {
        return block.getBlockData().getRotation();
    }

    public String getTexture() {
        return block.texture;
    }

    public void setTexture(String texture) {
        block.texture = texture;
    }
}
