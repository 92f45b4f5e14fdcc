/*
 * Lets players upgrade mob spawners through configured tiers, and keeps a spawner's tier when it
 * is mined or blown up and placed again. Right-clicking a spawner opens a chest GUI built from the
 * tier list, and selectedSpawners remembers which block each player opened. Clicking a tier slot
 * goes through buyTier, which checks permission, ownership, prerequisite and cost, then writes the
 * tier's delays and limits into the spawner's NBT through reflection on server internals.
 * Silk-touch mining and explosions drop a spawner item whose lore names the tier, and blockPlace
 * reads that lore back to restore it. Adapter setup in hook runs one tick after enable.
 */
package me.velbenix.spawnertiers;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.logging.Logger;

import me.velbenix.adapters.CySilkSpawnersAdapter;
import me.velbenix.adapters.CyVaultAdapter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    private static Logger logger = Logger.getLogger("Minecraft");
    public static Main main;
    /**
     * GUI inventories are recognised only by their title starting with this text, so another
     * inventory sharing the prefix would also have its clicks cancelled and handled as tier
     * purchases.
     */
    public static String invTitle = "§1§lSpawner upgrades";
    public boolean silkSpawners = true;
    /**
     * When true, dropped spawner items get the tier's Display.Lore line, which blockPlace uses to
     * restore the tier.
     */
    public boolean carryLevel = true;
    private String bukkitversion = "";
    private boolean newNms = true;
    private boolean reallyOldNms = false;
    /**
     * Position i-1 in this list is treated as tier i everywhere, while per-tier values are read
     * from "Tiers.<i>", so config keys must be 1..n in file order.
     */
    private static ArrayList<Tier> tiers = new ArrayList<Tier>();
    /**
     * Each row is 9 slots, so every tier slot must lie below rows * 9.
     */
    public static int rows = 1;
    public static boolean dropOnExplosion = false;
    public static boolean allowExplosion = false;
    private CyVaultAdapter va = null;
    private boolean usemoney = true;
    /**
     * Suffix shown after tier costs; hookLater forces it back to " XP" whenever money is not in
     * use.
     */
    public static String currencyChar = " XP";
    CySilkSpawnersAdapter silkSpawnersAdapter = null;

    public Main() {
        main = this;
    }

    /**
     * Appends one Tier per key under Tiers, in config order; calling it again would add
     * duplicates, since the static list is never cleared.
     */
    public void loadTiers() {
        for (String tiernumber : getConfig().getConfigurationSection("Tiers").getKeys(false)) {
            // Material.valueOf throws on an unknown name, which aborts the rest of loading.
            Material mat = Material.valueOf(getConfig().getString("Tiers." + tiernumber + ".material"));
            String dn = getConfig().getString("Tiers." + tiernumber + ".disp").replace("&", "§");
            int s = getConfig().getInt("Tiers." + tiernumber + ".slot");

            tiers.add(new Tier(mat, dn, s));
        }
    }

    public void onEnable() {
        // Detect the server version for NMS access
        bukkitversion = getServer().getClass().getPackage().getName().substring(23);
        // The version segment after "org.bukkit.craftbukkit." (23 characters) picks the reflection
        // path: 1.8 reads NBT with method b, 1.7 also finds tile entities by int coordinates, and
        // any other version uses save with BlockPosition.
        if (bukkitversion.startsWith("v1_8")) {
            newNms = false;
        }
        if (bukkitversion.startsWith("v1_7")) {
            reallyOldNms = true;
            newNms = false;
        }

        invTitle = getConfig().getString("invTitle").replace("&", "§");
        allowExplosion = getConfig().getBoolean("allowExplosion");
        dropOnExplosion = getConfig().getBoolean("dropOnExplosion");
        rows = getConfig().getInt("rows");

        // hook only schedules the adapter lookup, so the useMoney value read a few lines below is
        // already set when hookLater checks it.
        hook();
        loadTiers();
        // Writes default keys missing from the file back to disk; tiers and display values were
        // read before this step.
        getConfig().options().copyDefaults(true);
        saveConfig();
        silkSpawners = getConfig().getBoolean("SilkSpawners");
        carryLevel = getConfig().getBoolean("CarryTier");
        usemoney = getConfig().getBoolean("useMoney");
        currencyChar = getConfig().getString("moneyCharacter");
        Bukkit.getPluginManager().registerEvents(this, this);
        logger.info(getDescription().getName() + " v" + getDescription().getVersion() + " by Exampledev has been enabled");
    }

    public void onDisable() {
        logger.info(getDescription().getName() + " v" + getDescription().getVersion() + " by Exampledev has been disabled");
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        return false;
    }

    /**
     * Each tier's slot gets either the owned variant, enchanted and marked bought, or the
     * purchasable variant showing its cost; slots no tier uses stay empty.
     */
    public Inventory generateInventory(Block b) {
        Inventory inv = Bukkit.createInventory(null, rows * 9, invTitle);
        for (int i = 1; i <= tiers.size(); i++) {
            if (hasTier(b, i)) {
                inv.setItem(tiers.get(i - 1).getSlot(),
                        getOwnedTierItem(tiers.get(i - 1).getMat(), i, tiers.get(i - 1).getTitle()));
            } else {
                inv.setItem(tiers.get(i - 1).getSlot(),
                        getTierItem(tiers.get(i - 1).getMat(), i, tiers.get(i - 1).getTitle()));
            }
        }
        return inv;
    }

    /**
     * Lore shows spawn rate, player range, max nearby entities and cost, all read fresh from
     * config, so edits appear without reloading the tier list.
     */
    public ItemStack getTierItem(Material m, int tier, String title) {
        int amount = getConfig().getInt("Tiers." + tier + ".amount");
        short value = (short) getConfig().getInt("Tiers." + tier + ".dataValue");
        return getItem(m, title,
                new String[]{"§7" + getSpawnRateString(tier),
                    "§8Player distance: " + getConfig().getInt("Tiers." + tier + ".RequiredPlayerRange") + " blocks",
                    "§7Max. Nearby Entities: " + getConfig().getInt("Tiers." + tier + ".MaxNearbyEntities"), "§aCost: "
                + getConfig().getInt("Tiers." + tier + ".cost") + currencyChar},
                amount, value);
    }

    /**
     * Same lore as getTierItem but ending in a bought marker instead of the cost, plus a hidden
     * enchantment so the item has the enchanted glint.
     */
    public ItemStack getOwnedTierItem(Material m, int tier, String title) {
        int amount = getConfig().getInt("Tiers." + tier + ".amount");
        short value = (short) getConfig().getInt("Tiers." + tier + ".dataValue");
        ItemStack is = getItem(m, title,
                new String[]{"§7" + getSpawnRateString(tier),
                    "§8Player distance: " + getConfig().getInt("Tiers." + tier + ".RequiredPlayerRange") + " blocks",
                    "§7Max. Nearby Entities: " + getConfig().getInt("Tiers." + tier + ".MaxNearbyEntities"),
                    "§2§lBought!"},
                amount, value);
        ItemMeta im = is.getItemMeta();
        // The enchantment is skipped on 1.7 servers, where the reflective item-flag step below
        // would find no ItemFlag to hide it.
        if (!reallyOldNms) {
            im.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
        }

        // ItemMeta.addItemFlags(ItemFlag...) is called reflectively since
        // older servers lack it; any failure is ignored.
        try {
            Class<?> itemFlagClass = Class.forName("org.bukkit.inventory.ItemFlag");
            Object flag = Enum.valueOf((Class<Enum>) itemFlagClass, "HIDE_ENCHANTS");
            // A one-element array typed as ItemFlag[] is built because addItemFlags is a varargs
            // method whose runtime parameter is ItemFlag[].
            Object[] flagArray = (Object[]) Array.newInstance(flag.getClass(), 1);
            flagArray[0] = flag;
            Class<?> varargFlagArrayClass = Array.newInstance(itemFlagClass, 0).getClass();
            // Wrapping the array in Object[] makes invoke pass it as the single varargs parameter
            // instead of spreading it as separate arguments.
            Object[] arguments = {flagArray};
            Method addItemFlagsMtd = im.getClass().getMethod("addItemFlags", varargFlagArrayClass);
            addItemFlagsMtd.setAccessible(true);
            addItemFlagsMtd.invoke(im, arguments);
        } catch (Exception e) {
        }

        is.setItemMeta(im);
        return is;
    }

    public ItemStack getItem(Material m, String title, String[] lores, int amount, short dataValue) {
        ItemStack is = new ItemStack(m, amount, dataValue);
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(title);
        im.setLore(Arrays.asList(lores));
        is.setItemMeta(im);
        return is;
    }

    /**
     * Delays are in ticks at 20 per second, so minDelay 200 and maxDelay 400 give "Spawnrate: 10.0
     * - 20.0s".
     */
    public String getSpawnRateString(int tier) {
        return "Spawnrate: " + (getConfig().getInt("Tiers." + tier + ".minDelay") / 20.0) + " - "
                + (getConfig().getInt("Tiers." + tier + ".maxDelay") / 20.0) + "s";
    }

    /**
     * Each setSpawnerNbt call reads and writes the whole tile entity tag, so this does four full
     * round trips; values cast to short keep only the low 16 bits.
     */
    public void setTier(Block b, int tier) {
        setSpawnerNbt(b, "MinSpawnDelay", (short) getConfig().getInt("Tiers." + tier + ".minDelay"));
        setSpawnerNbt(b, "MaxSpawnDelay", (short) getConfig().getInt("Tiers." + tier + ".maxDelay"));
        setSpawnerNbt(b, "MaxNearbyEntities", (short) getConfig().getInt("Tiers." + tier + ".MaxNearbyEntities"));
        setSpawnerNbt(b, "RequiredPlayerRange", (short) getConfig().getInt("Tiers." + tier + ".RequiredPlayerRange"));
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            if (e.getClickedBlock().getType().equals(Material.MOB_SPAWNER)) {
                // Sneaking players skip the GUI and the event is left uncancelled, so
                // sneak-right-click behaves as normal.
                if (e.getPlayer().isSneaking()) {
                    return;
                }
                Block b = e.getClickedBlock();
                openGui(e.getPlayer(), b);
                e.setCancelled(true);
            }
        }
    }

    /**
     * A spawner counts as having a tier when its delays are at most the tier's and its entity cap
     * and player range are at least the tier's, so any higher tier's stats also satisfy lower
     * tiers.
     */
    public boolean hasTier(Block b, int tier) {
        // Tier 0 always counts as owned, which lets buyTier's prerequisite check pass for tier 1.
        if (tier < 1) {
            return true;
        }

        CyNBTTag nbt = getSpawnerNbt(b);
        // Example: tier 2 minDelay 200 and spawner MinSpawnDelay 150 passes this check, since 150
        // is not above 200.
        if (nbt.getShort("MinSpawnDelay") > getConfig().getInt("Tiers." + tier + ".minDelay")) {
            return false;
        }
        if (nbt.getShort("MaxSpawnDelay") > getConfig().getInt("Tiers." + tier + ".maxDelay")) {
            return false;
        }
        if (nbt.getShort("MaxNearbyEntities") < getConfig().getInt("Tiers." + tier + ".MaxNearbyEntities")) {
            return false;
        }
        if (nbt.getShort("RequiredPlayerRange") < getConfig().getInt("Tiers." + tier + ".RequiredPlayerRange")) {
            return false;
        }
        return true;
    }

    /**
     * Finds the tile entity at the block, dumps its state into a fresh NBTTagCompound, overwrites
     * one short key, loads the tag back with method a and calls update; failures are only printed.
     */
    public void setSpawnerNbt(Block b, String key, short value) {
        try {
            Object worldServer = Class.forName("org.bukkit.craftbukkit." + bukkitversion + ".CraftWorld")
                    .getDeclaredMethod("getHandle").invoke(b.getWorld());
            Object tileEntityMobSpawner = null;
            // On 1.7 getTileEntity takes three ints; later versions take a BlockPosition built
            // from the same coordinates.
            if (reallyOldNms) {
                tileEntityMobSpawner = Class.forName("net.minecraft.server." + bukkitversion + ".WorldServer")
                        .getDeclaredMethod("getTileEntity", int.class, int.class, int.class)
                        .invoke(worldServer, b.getX(), b.getY(), b.getZ());
            } else {
                Object blockPosition = Class
                        .forName("net.minecraft.server." + bukkitversion + ".BlockPosition")
                        .getConstructor(int.class, int.class, int.class)
                        .newInstance(b.getX(), b.getY(), b.getZ());
                tileEntityMobSpawner = Class.forName("net.minecraft.server." + bukkitversion + ".WorldServer")
                        .getDeclaredMethod("getTileEntity", blockPosition.getClass()).invoke(worldServer, blockPosition);
            }
            Object nbtTag = Class.forName("net.minecraft.server." + bukkitversion + ".NBTTagCompound").newInstance();
            // The version flags set in onEnable decide whether the tag is filled through save or
            // through method b.
            if (newNms) {
                tileEntityMobSpawner.getClass().getMethod("save", nbtTag.getClass()).invoke(tileEntityMobSpawner,
                        nbtTag);
            } else {
                tileEntityMobSpawner.getClass().getMethod("b", nbtTag.getClass()).invoke(tileEntityMobSpawner, nbtTag);
            }
            nbtTag.getClass().getMethod("setShort", String.class, short.class).invoke(nbtTag, key, value);
            tileEntityMobSpawner.getClass().getMethod("a", nbtTag.getClass()).invoke(tileEntityMobSpawner, nbtTag);
            tileEntityMobSpawner.getClass().getMethod("update").invoke(tileEntityMobSpawner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lookup and dump as setSpawnerNbt but wraps the filled tag in CyNBTTag for
     * reading; any reflection failure prints the trace and returns null.
     */
    public CyNBTTag getSpawnerNbt(Block b) {
        try {
            Object worldServer = Class.forName("org.bukkit.craftbukkit." + bukkitversion + ".CraftWorld")
                    .getDeclaredMethod("getHandle").invoke(b.getWorld());
            Object tileEntityMobSpawner = null;

            if (reallyOldNms) {
                tileEntityMobSpawner = Class.forName("net.minecraft.server." + bukkitversion + ".WorldServer")
                        .getDeclaredMethod("getTileEntity", int.class, int.class, int.class)
                        .invoke(worldServer, b.getX(), b.getY(), b.getZ());
            } else {
                Object blockPosition = Class
                        .forName("net.minecraft.server." + bukkitversion + ".BlockPosition")
                        .getConstructor(int.class, int.class, int.class)
                        .newInstance(b.getX(), b.getY(), b.getZ());
                tileEntityMobSpawner = Class.forName("net.minecraft.server." + bukkitversion + ".WorldServer")
                        .getDeclaredMethod("getTileEntity", blockPosition.getClass()).invoke(worldServer, blockPosition);
            }

            Object nbtTag = Class.forName("net.minecraft.server." + bukkitversion + ".NBTTagCompound").newInstance();
            if (newNms) {
                tileEntityMobSpawner.getClass().getMethod("save", nbtTag.getClass()).invoke(tileEntityMobSpawner,
                        nbtTag);
            } else {
                tileEntityMobSpawner.getClass().getMethod("b", nbtTag.getClass()).invoke(tileEntityMobSpawner, nbtTag);
            }

            return new CyNBTTag(nbtTag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a player's UUID to the spawner location from their last openGui call; entries are
     * overwritten on the next open and never removed here.
     */
    HashMap<UUID, Location> selectedSpawners = new HashMap<>();

    public void openGui(Player player, Block b) {
        player.openInventory(generateInventory(b));
        selectedSpawners.put(player.getUniqueId(), b.getLocation());
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Every click in the GUI is cancelled first, so items can never be taken out of it.
        if (e.getInventory().getTitle().startsWith(invTitle)) {
            e.setCancelled(true);
            Player player = (Player) e.getWhoClicked();
            // Clicks from players with no recorded spawner are cancelled but do nothing else.
            if (selectedSpawners.containsKey(e.getWhoClicked().getUniqueId())) {
                // The stored location is checked again because the spawner may have been broken
                // while the GUI was open.
                if (selectedSpawners.get(player.getUniqueId()).getBlock().getType() == Material.MOB_SPAWNER) {
                    Block b = selectedSpawners.get(e.getWhoClicked().getUniqueId()).getBlock();
                    for (int i = 1; i <= tiers.size(); i++) {
                        // Raw slots of the top inventory match the indexes given to setItem, so
                        // clicks in the player's own inventory below never match a tier slot.
                        if (tiers.get(i - 1).getSlot() == e.getRawSlot()) {
                            buyTier(player, b, i);
                        }
                    }
                } else {
                    player.closeInventory();
                    player.sendMessage("§cThe spawner was removed.");
                }
            }
        }
    }

    /**
     * In money mode the balance is truncated to an int before being compared with the integer tier
     * cost.
     */
    public int getLevel(Player p) {
        if (usemoney) {
            return (int) va.getMoney(p.getUniqueId());
        }
        return p.getLevel();
    }

    public void takeLevel(Player p, int levels) {
        if (usemoney) {
            va.removeMoney(p.getUniqueId(), levels);
        } else {
            p.setLevel(p.getLevel() - levels);
        }
    }

    /**
     * Checks run in order: permission node spawnertiers.upgrade.<tier>, already owned, previous
     * tier owned, then cost; each failure closes the GUI with a message.
     */
    public void buyTier(Player player, Block b, int tier) {
        if (!player.hasPermission("spawnertiers.upgrade." + tier)) {
            player.closeInventory();
            player.sendMessage("§cYou do not have permission to upgrade to tier " + tier);
            return;
        }

        // Because ownership is judged by thresholds, a spawner whose stats already meet this tier
        // is reported as owning it and cannot buy it.
        if (hasTier(b, tier)) {
            player.closeInventory();
            player.sendMessage("§cTier already owned.");
            return;
        } else if (!hasTier(b, tier - 1)) {
            player.closeInventory();
            player.sendMessage("§cYou need to own Tier " + (tier - 1) + " first");
            return;
        }
        // Payment is taken before the NBT write, and the write's failures are only printed, so the
        // charge stands either way.
        if (getLevel(player) >= getConfig().getInt("Tiers." + tier + ".cost")) {
            player.closeInventory();
            takeLevel(player, getConfig().getInt("Tiers." + tier + ".cost"));
            setTier(b, tier);
            player.sendMessage("§aSpawner upgraded to Tier " + tier + "!");
            Sound sound = null;
            try {
                // LEVEL_UP is tried first and ENTITY_PLAYER_LEVELUP on failure, since
                // Sound.valueOf throws when the name is not in the server's enum.
                try {
                    sound = Sound.valueOf("LEVEL_UP");
                } catch (Exception e) {
                    sound = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
                }
                player.playSound(player.getLocation(), sound, 100.0f, 1f);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            player.closeInventory();
            if (usemoney) {
                player.sendMessage("§cYou don't have enough money.");
            } else {
                player.sendMessage("§cYou don't have enough XP.");
            }
        }
    }

    /**
     * Scans from the highest tier down and returns the first one hasTier accepts, or 0 when the
     * spawner meets no tier.
     */
    public int getTier(Block b) {
        for (int i = tiers.size(); i > 0; i--) {
            if (hasTier(b, i)) {
                return i;
            }
        }
        return 0;
    }

    public boolean isPickaxe(Material m) {
        if (m == Material.WOOD_PICKAXE || m == Material.STONE_PICKAXE || m == Material.GOLD_PICKAXE
                || m == Material.IRON_PICKAXE || m == Material.DIAMOND_PICKAXE) {
            return true;
        }
        return false;
    }

    /**
     * LOWEST priority runs this before most other handlers, so a later handler can still cancel
     * the break; the one-tick check below removes the drop in that case.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onBreak(BlockBreakEvent e) {
        if (e.isCancelled()) {
            return;
        }
        if (!silkSpawners) {
            return;
        }
        if (e.getBlock().getType() == Material.MOB_SPAWNER
                && isPickaxe(e.getPlayer().getItemInHand().getType())
                && e.getPlayer().getItemInHand().getEnchantmentLevel(Enchantment.SILK_TOUCH) > 0) {
            // Silk-touch spawner breaks drop no experience, only the spawner item.
            e.setExpToDrop(0);
            final Item i = dropSpawnerItem(e.getBlock());
            // A pickup delay of at least 10 ticks keeps the item on the ground until the one-tick
            // check has run.
            if (i.getPickupDelay() < 1) {
                i.setPickupDelay(10);
            }
            // One tick later a block that is still a spawner means the break was cancelled, so the
            // dropped item is removed to avoid duplication.
            Bukkit.getScheduler().runTaskLater(this, new Runnable() {
                @Override
                public void run() {
                    if (e.getBlock().getType().equals(Material.MOB_SPAWNER)) {
                        i.remove();
                    }
                }
            }, 1l);
        }
    }

    /**
     * Builds a spawner item from a numeric entity ID, using the spawner adapter's item when
     * present and a plain spawner otherwise, and stores the ID as the item's data byte.
     */
    @SuppressWarnings("deprecation")
    public ItemStack getSpawnerItem(short entityID) {
        EntityType type = EntityType.fromId(entityID);
        int tier = 0;

        ItemStack is;
        if (silkSpawnersAdapter != null) {
            is = silkSpawnersAdapter.getSpawnerItem(entityID);
        } else {
            is = new ItemStack(Material.MOB_SPAWNER);
        }
        ItemMeta im = is.getItemMeta();
        // Display.ItemName is a template where %m is replaced by the Display.<ENTITY_TYPE> name;
        // it is only applied when no spawner adapter is present.
        String dspName = getConfig().getString("Display.ItemName").replace("&", "§");
        dspName = dspName.replace("%m", getConfig().getString("Display." + type.toString().toUpperCase()));

        if (tier > 0 && carryLevel) {
            im.setLore(Arrays.asList(getConfig().getString("Display.Lore." + tier).replace("&", "§")));
        }

        if (silkSpawnersAdapter == null) {
            im.setDisplayName(dspName);
        }
        is.setItemMeta(im);

        MaterialData md = is.getData();
        md.setData((byte) entityID);
        is.setData(md);
        return is;
    }

    /**
     * Reads the spawned type and tier from the placed block, so it must run while the block is
     * still a spawner.
     */
    @SuppressWarnings("deprecation")
    public ItemStack getSpawnerItem(Block b) {
        CreatureSpawner cs = (CreatureSpawner) b.getState();
        EntityType type = cs.getSpawnedType();
        int tier = getTier(b);

        ItemStack is;
        if (silkSpawnersAdapter != null) {
            is = silkSpawnersAdapter.getSpawnerItem(b);
        } else {
            is = new ItemStack(Material.MOB_SPAWNER);
        }
        ItemMeta im = is.getItemMeta();
        String dspName = getConfig().getString("Display.ItemName").replace("&", "§");
        dspName = dspName.replace("%m", getConfig().getString("Display." + type.toString().toUpperCase()));

        // With carryLevel on, the lore is exactly the configured Display.Lore.<tier> line, which
        // getTierFromLore later matches character for character.
        if (tier > 0 && carryLevel) {
            im.setLore(Arrays.asList(getConfig().getString("Display.Lore." + tier).replace("&", "§")));
        }

        if (silkSpawnersAdapter == null) {
            im.setDisplayName(dspName);
        }
        is.setItemMeta(im);

        is.getData().setData(b.getData());

        return is;
    }

    /**
     * dropItemNaturally returns the spawned Item so callers can change its pickup delay or remove
     * it later.
     */
    public Item dropSpawnerItem(Block b) {
        ItemStack is = getSpawnerItem(b);
        return b.getWorld().dropItemNaturally(b.getLocation(), is);
    }

    /**
     * HIGHEST priority lets earlier handlers cancel the place first; cancelled events are ignored.
     */
    @SuppressWarnings("deprecation")
    @EventHandler(priority = EventPriority.HIGHEST)
    public void blockPlace(BlockPlaceEvent e) {
        if (e.isCancelled()) {
            return;
        }

        if (e.getItemInHand().getType() == Material.MOB_SPAWNER) {
            int tier = 0;
            // The adapter is asked for the type first; the display-name parse is only a fallback
            // when it returns null.
            EntityType type = getCreatureType(e.getItemInHand(), false);
            e.getBlock().setType(Material.MOB_SPAWNER);
            e.getBlock().getState().update();
            CreatureSpawner cs = (CreatureSpawner) e.getBlock().getState();

            // Fall back to reading the type from the display name
            if (type == null) {
                // If neither lookup yields a type, null is passed on to setSpawnedType.
                type = getCreatureType(e.getItemInHand(), true);
            }
            cs.setSpawnedType(type);

            // The first lore line matching a configured tier line wins; items without lore make
            // getLore return null, and the exception is ignored so tier stays 0.
            try {
                for (String lore : e.getItemInHand().getItemMeta().getLore()) {
                    tier = getTierFromLore(lore);
                    if (tier != 0) {
                        break;
                    }
                }
            } catch (Exception ex) {
            }

            // The spawned type is committed before setTier writes tier values to the tile entity.
            cs.update();
            // Apply the tier carried in the item lore
            if (tier != 0) {
                setTier(e.getBlock(), tier);
            }
        }
    }

    /**
     * Without an adapter, or with forceOld, the entity name is cut out of the display name and
     * matched against Display values, then against EntityType names, defaulting to PIG.
     */
    public EntityType getCreatureType(ItemStack is, boolean forceOld) {
        if (silkSpawnersAdapter != null && !forceOld) {
            return silkSpawnersAdapter.getCreatureType(is);
        } else {
            String eName = getEntityName(is.getItemMeta().getDisplayName());
            EntityType type = EntityType.PIG;
            try {
                // getKeys(true) also yields nested keys such as Lore.1, which the
                // startsWith("Lore") test skips along with the ItemName template.
                for (String s : getConfig().getConfigurationSection("Display").getKeys(true)) {
                    if (!s.startsWith("Lore") && !s.equals("ItemName")) {
                        if (getConfig().getString("Display." + s).equals(eName)) {
                            type = EntityType.valueOf(s);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }

            // PIG here means no Display value matched, so the raw name is tried as an enum
            // constant; e.g. "ZOMBIE" resolves directly while "Zombie" without a matching Display
            // entry falls back to PIG.
            if (type == EntityType.PIG) {
                try {
                    type = EntityType.valueOf(eName);
                } catch (Exception e) {
                    return EntityType.PIG;
                }
            }
            return type;
        }

    }

    /**
     * Strips the text around %m in the ItemName template from a display name; returns null when
     * neither side is present or on any failure.
     */
    public String getEntityName(String s) {
        try {
            String template = getConfig().getString("Display.ItemName").replace("&", "§");
            // The -1 limit keeps a trailing empty piece, so a template ending in %m still gives
            // two sides; a template without %m gives one and side[1] throws, caught below as null.
            String[] side = template.split("%m", -1);
            // Example: template "§e%m Spawner" gives sides "§e" and " Spawner", so "§eZombie
            // Spawner" becomes "Zombie".
            if (s.contains(side[0]) || s.contains(side[1])) {
                return s.replace(side[0], "").replace(side[1], "");
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the Display.Lore key whose colour-translated line equals s, parsed as an int; a
     * missing section or non-numeric key prints a message and yields 0.
     */
    public int getTierFromLore(String s) {
        try{
        for (String tier : getConfig().getConfigurationSection("Display.Lore").getKeys(true)) {
            if (s.equals(getConfig().getString("Display.Lore." + tier).replace("&", "§"))) {
                return Integer.parseInt(tier);
            }
        }}catch(Exception e){
            System.out.println("Something is wrong in the SpawnerTiers config with Display.Lore");
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    public void spawn(ItemSpawnEvent e) {
        if (e.getEntity().getItemStack().getType() == Material.MOB_SPAWNER) {
            if (e.getEntity().getLocation().getBlock().getType() == Material.MOB_SPAWNER) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Raw slot 2 of an anvil is its result slot, so taking the result is blocked whenever the
     * first input is a spawner, keeping spawner display names as generated.
     */
    @EventHandler
    public void onAnvilClick(InventoryClickEvent e) {
        if (e.getInventory() instanceof AnvilInventory && e.getRawSlot() == 2) {
            if (e.getInventory().getItem(0) != null) {
                if (e.getInventory().getItem(0).getType().equals(Material.MOB_SPAWNER)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Adapter setup is deferred one tick so it runs after the server finishes enabling plugins,
     * when other plugins can be found by name.
     */
    public void hook() {
        Bukkit.getScheduler().runTaskLater(this, new Runnable() {
            @Override
            public void run() {
                hookLater();
            }
        }, 1l);
    }

    /**
     * Creates each adapter only if its plugin is installed; otherwise the matching field stays
     * null.
     */
    public void hookLater() {
        Plugin silkSpawners = Bukkit.getPluginManager().getPlugin("SilkSpawners");
        if (silkSpawners != null) {
            silkSpawnersAdapter = new CySilkSpawnersAdapter();
        }

        Plugin vaultPlugin = Bukkit.getPluginManager().getPlugin("Vault");
        if (vaultPlugin != null) {
            va = new CyVaultAdapter();
        } else {
            // Without the economy plugin, money mode is turned off so getLevel and takeLevel use
            // XP levels instead.
            if (usemoney) {
                logger.warning(
                        ChatColor.translateAlternateColorCodes('&', "&4SpawnerTiers> UseMoney is set to true but Vault is not installed!"));
                logger.warning(
                        ChatColor.translateAlternateColorCodes('&', "&4SpawnerTiers> Using XP instead of money."));
                currencyChar = " XP";
                usemoney = false;
            }
        }

        if (!usemoney) {
            currencyChar = " XP";
        }
    }

    /**
     * One tick after a drop, a block that is still a spawner means it was not destroyed, so the
     * drop is removed.
     */
    public void checkDropLater(final Item i, final Block b) {
        Bukkit.getScheduler().runTaskLater(this, new Runnable() {
            @Override
            public void run() {
                if (b.getType().equals(Material.MOB_SPAWNER)) {
                    if (i != null) {
                        i.remove();
                    }
                }
            }
        }, 1l);
    }

    /**
     * When explosions are allowed, spawners in the blast may drop as items; when not allowed, they
     * are taken out of the block list so the blast leaves them in place.
     */
    @EventHandler
    public void explosion(EntityExplodeEvent e) {
        if (allowExplosion) {
            if (dropOnExplosion) {
                for (final Block b : e.blockList()) {
                    if (b.getType() == Material.MOB_SPAWNER) {
                        // The item is built now, while the block still holds its type and NBT, and
                        // is only dropped one tick later.
                        final ItemStack drop = getSpawnerItem(b);
                        Bukkit.getScheduler().runTaskLater(this, new Runnable() {
                            @Override
                            public void run() {
                                Item i = b.getWorld().dropItemNaturally(b.getLocation(), drop);
                                main.checkDropLater(i, b);
                            }
                        }, 1l);
                    }
                }
            }
        } else {
            // Removing spawners from blockList keeps the explosion from destroying them; other
            // blocks are unaffected.
            e.blockList()
                    .removeIf(new Predicate<Block>() {
                        @Override
                        public boolean test(Block t) {
                            if (t.getType() == Material.MOB_SPAWNER) {
                                return true;
                            }
                            return false;
                        }
                    });
        }
    }
}
