// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.inventory.meta;

public class ItemMeta {
}
