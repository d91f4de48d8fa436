// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

public class SkullMeta extends ItemMeta {
    private GameProfile profile;

    public GameProfile getProfile() {
        return profile;
    }
}
