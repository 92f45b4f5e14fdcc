/*
 * Links to the SilkSpawners plugin through a SilkUtil hook to convert between spawner items,
 * placed spawner blocks and entity IDs, and as a listener it cancels that plugin's spawner place
 * and break events. The constructor sets up the hook and registers the listener, so Main.main must
 * already hold the plugin.
 */
package me.velbenix.adapters;

import de.dustplanet.silkspawners.events.SilkSpawnersSpawnerBreakEvent;
import de.dustplanet.silkspawners.events.SilkSpawnersSpawnerPlaceEvent;
import de.dustplanet.util.SilkUtil;

import me.velbenix.spawnertiers.Main;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class CySilkSpawnersAdapter implements Listener{
	
	private SilkUtil su;
	
	public CySilkSpawnersAdapter(){
		su = SilkUtil.hookIntoSilkSpanwers();
		Bukkit.getPluginManager().registerEvents(this, Main.main);
	}
	
	public EntityType getCreatureType(ItemStack is){
		short s = su.getStoredSpawnerItemEntityID(is);
		// fromId returns null when the stored ID matches no entity type, so callers can get null.
		return EntityType.fromId(s);
	}

	public ItemStack getSpawnerItem(short entityID){
		// Builds a stack of one spawner, named with the custom name SilkSpawners gives this
		// creature.
		return su.newSpawnerItem(entityID, su.getCustomSpawnerName(su.getCreatureName(entityID)), 1, false);
	}
	
	public ItemStack getSpawnerItem(Block b){
		short id = su.getSpawnerEntityID(b);
		return su.newSpawnerItem(id, su.getCustomSpawnerName(su.getCreatureName(id)), 1, false);
	}
	
	@EventHandler
	public void silkSpawner(SilkSpawnersSpawnerPlaceEvent e){
		// Cancelling stops SilkSpawners from handling spawner placement itself.
		e.setCancelled(true);
	}
	
	@EventHandler 
	public void silkSpawner(SilkSpawnersSpawnerBreakEvent e){
		e.setCancelled(true);
	}
	
}
