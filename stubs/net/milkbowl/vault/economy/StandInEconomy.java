// Stand-in for an economy plug-in behind Vault, which is not served here.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class StandInEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public void withdrawPlayer(Player player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) - amount);
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }
}
