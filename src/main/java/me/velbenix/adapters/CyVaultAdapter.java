/*
 * Loads Vault's Economy service once in the constructor, then reads a player's balance or
 * withdraws amounts from it, finding the player by UUID.
 */
package me.velbenix.adapters;

import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;

public class CyVaultAdapter {
	
	private Economy economy;
	
	public CyVaultAdapter(){
		economy = Bukkit.getServicesManager().load(Economy.class);
	}
	
	public double getMoney(UUID player){
		return economy.getBalance(Bukkit.getOfflinePlayer(player));
	}
	
	public void removeMoney(UUID player, double amount){
		economy.withdrawPlayer(Bukkit.getOfflinePlayer(player), amount);
	}
}
