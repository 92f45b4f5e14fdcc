/*
 * Stand-in for the CraftBukkit server, v1_12_R1, not a Minecraft server: one world, players made on first
 * use, plugins loaded from their jars, and a console that turns typed player actions into events.
 */
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import de.dustplanet.silkspawners.SilkSpawners;
import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer extends Server {

	private static final String USAGE = "usage: level <player> <n> | perm <player> <node> | money <player> <amount>"
			+ " | hold <player> <MATERIAL> [silk] | spawner <x> <y> <z> <ENTITYTYPE> | rightclick <player> <x> <y> <z> [sneak]"
			+ " | click <player> <rawslot> | break <player> <x> <y> <z> | pickup <player> | place <player> <x> <y> <z>"
			+ " | explode <x> <y> <z> <radius> | anvil <player> | block <x> <y> <z> | stop";

	public final CraftWorld world = new CraftWorld();
	private final Map<String, Player> players = new HashMap<>();

	public CraftServer() {
		Bukkit.setServer(this);
	}

	/** Arguments: the plugin jar, then Vault and/or SilkSpawners to enable their stand-ins first. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		CraftServer server = new CraftServer();
		for (int i = 1; i < args.length; i++) {
			server.enable(args[i]);
		}
		System.out.print(server.load(new File(args[0]).toURI().toURL()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			System.out.print(server.run(line));
		}
		server.getPluginManager().disablePlugins();
		System.out.print(server.flush());
	}

	/** Enables the stand-in plugin of that name. */
	public void enable(String name) {
		JavaPlugin plugin = name.equals("Vault") ? new Vault() : name.equals("SilkSpawners") ? new SilkSpawners() : null;
		Objects.requireNonNull(plugin, "no stand-in plugin " + name).init(new PluginDescriptionFile(name, "stand-in"));
		getPluginManager().enablePlugin(plugin);
	}

	/** Loads the plugin from its jar (or classes folder) as plugin.yml says, enables it and ticks once. */
	public String load(URL jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar}, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
		plugin.init(new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version"))));
		getPluginManager().enablePlugin(plugin);
		getScheduler().tick();
		return flush();
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, key -> new Player(key, new Location(world, 0, 64, 0)));
	}

	private Block block(String[] args, int from) {
		return world.getBlockAt(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
	}

	private boolean cancelled(Event event) {
		getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	/** Runs one console command, ticks until no task waits, and returns what was shown. */
	public String run(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			Player p = a[0].matches("level|perm|money|hold|rightclick|click|break|pickup|place|anvil") ? player(a[1]) : null;
			Block b;
			switch (a[0]) {
			case "level":
				p.setLevel(Integer.parseInt(a[2]));
				break;
			case "perm":
				p.permissions.add(a[2]);
				break;
			case "money":
				((Vault) getPluginManager().getPlugin("Vault")).balances.put(p.getUniqueId(), Double.parseDouble(a[2]));
				break;
			case "hold":
				ItemStack held = new ItemStack(Material.valueOf(a[2]));
				if (a.length > 3 && a[3].equals("silk")) {
					held.getItemMeta().addEnchant(Enchantment.SILK_TOUCH, 1, true);
				}
				p.setItemInHand(held);
				break;
			case "spawner":
				EntityType type = EntityType.valueOf(a[4]);
				b = block(a, 1);
				b.setType(Material.AIR);
				b.setType(Material.MOB_SPAWNER);
				b.tileEntity.type = type;
				break;
			case "rightclick":
				b = block(a, 2);
				p.setSneaking(a.length > 5 && a[5].equals("sneak"));
				cancelled(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
				break;
			case "click":
				cancelled(new InventoryClickEvent(p, Objects.requireNonNull(p.getOpenInventory()), Integer.parseInt(a[2])));
				break;
			case "break":
				b = block(a, 2);
				if (!cancelled(new BlockBreakEvent(b, p))) {
					b.setType(Material.AIR);
				}
				break;
			case "pickup":
				List<Item> items = world.getEntities();
				Item item = items.get(items.size() - 1);
				item.remove();
				p.setItemInHand(item.getItemStack());
				break;
			case "place":
				b = block(a, 2);
				Material old = b.getType();
				b.setType(p.getItemInHand().getType());
				if (cancelled(new BlockPlaceEvent(b, p.getItemInHand()))) {
					b.setType(old);
				} else {
					// The whole hand is emptied, while a real placement takes one item from the
					// stack.
					p.setItemInHand(new ItemStack(Material.AIR));
				}
				break;
			case "explode":
				b = block(a, 1);
				int radius = Integer.parseInt(a[4]);
				List<Block> blocks = new ArrayList<>();
				for (Block near : world.getBlocks()) {
					int dx = near.getX() - b.getX(), dy = near.getY() - b.getY(), dz = near.getZ() - b.getZ();
					// Takes every non-air block within the radius with no regard to blast
					// resistance, unlike a real explosion.
					if (near.getType() != Material.AIR && dx * dx + dy * dy + dz * dz <= radius * radius) {
						blocks.add(near);
					}
				}
				if (!cancelled(new EntityExplodeEvent(blocks))) {
					for (Block destroyed : blocks) {
						// Destroyed blocks just turn to air and drop nothing, unlike a real
						// explosion, which can drop them as items.
						destroyed.setType(Material.AIR);
					}
				}
				break;
			case "anvil":
				Inventory anvil = new AnvilInventory();
				anvil.setItem(0, p.getItemInHand());
				p.openInventory(anvil);
				cancelled(new InventoryClickEvent(p, anvil, 2));
				break;
			case "block":
				b = block(a, 1);
				show("block " + b.getLocation() + ": " + b.getType() + (b.tileEntity == null ? "" : " " + b.tileEntity));
				break;
			default:
				show(USAGE);
			}
		} catch (RuntimeException e) {
			show(USAGE);
		}
		// Ticks follow one another at once here instead of every 50 ms as on a real server, so
		// delayed tasks finish before run returns.
		while (getScheduler().tick()) {
		}
		return flush();
	}
}
