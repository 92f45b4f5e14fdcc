/*
 * Stand-in for the SilkSpawners plugin: a spawner broken with Silk Touch drops its own spawner item, and
 * a placed spawner item sets the spawner's mob, each unless its event is cancelled.
 */
package de.dustplanet.silkspawners;

import de.dustplanet.silkspawners.events.SilkSpawnersSpawnerBreakEvent;
import de.dustplanet.silkspawners.events.SilkSpawnersSpawnerPlaceEvent;
import de.dustplanet.util.SilkUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SilkSpawners extends JavaPlugin implements Listener {

	private final SilkUtil su = SilkUtil.hookIntoSilkSpanwers();

	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	private static boolean allowed(Event event) {
		Bukkit.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		Block b = e.getBlock();
		// Unlike SilkSpawners, this stub checks no permission, and its events carry no player,
		// block or mob id, so a listener can only cancel them.
		if (b.getType() == Material.MOB_SPAWNER && e.getPlayer().getItemInHand().getEnchantmentLevel(Enchantment.SILK_TOUCH) > 0
				&& allowed(new SilkSpawnersSpawnerBreakEvent())) {
			short id = su.getSpawnerEntityID(b);
			b.getWorld().dropItemNaturally(b.getLocation(), su.newSpawnerItem(id, su.getCustomSpawnerName(su.getCreatureName(id)), 1, false));
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if (e.getItemInHand().getType() == Material.MOB_SPAWNER && allowed(new SilkSpawnersSpawnerPlaceEvent())) {
			CreatureSpawner cs = (CreatureSpawner) e.getBlock().getState();
			cs.setSpawnedType(EntityType.fromId(su.getStoredSpawnerItemEntityID(e.getItemInHand())));
			cs.update();
		}
	}
}
