/* Stand-in for the Vault plugin: registers an in-memory Economy, one balance per player. */
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {

	public final Map<UUID, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		Bukkit.getServicesManager().register(Economy.class, this);
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getUniqueId(), 0.0);
	}

	@Override
	public void withdrawPlayer(OfflinePlayer player, double amount) {
		// Returns nothing and prints the result, whereas Vault's Economy.withdrawPlayer returns an
		// EconomyResponse.
		balances.put(player.getUniqueId(), getBalance(player) - amount);
		Bukkit.getServer().show("Vault: withdrew " + amount + ", balance " + getBalance(player));
	}
}
