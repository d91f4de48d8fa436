// Stand-in for the SkullCreator library, which is not served here.
package dev.dbassett.skullcreator;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;

public class SkullCreator {

    public static void blockWithBase64(Block block, String base64) {
        block.setType(Material.PLAYER_HEAD);
        ((Skull) block.getState()).setTexture(base64);
    }
}
