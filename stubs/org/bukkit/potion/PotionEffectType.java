// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS
}
