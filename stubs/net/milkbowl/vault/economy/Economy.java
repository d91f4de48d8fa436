// Stand-in for Vault's economy API, which is not served here.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    void withdrawPlayer(Player player, double amount);
}
