/* Stand-in for Vault's Economy API: the balance calls the plugin makes. */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

	double getBalance(OfflinePlayer player);

	void withdrawPlayer(OfflinePlayer player, double amount);
}
