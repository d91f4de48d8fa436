// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
