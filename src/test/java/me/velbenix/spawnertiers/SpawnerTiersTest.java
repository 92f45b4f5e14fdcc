package me.velbenix.spawnertiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpawnerTiersTest {

    static final String TIER1 = "MOB_SPAWNER ZOMBIE {MinSpawnDelay=160, MaxSpawnDelay=640, MaxNearbyEntities=8, RequiredPlayerRange=20}\n";
    /**
     * The tail of the line printed when the plugin closes a player's menu; tests put the player's
     * name in front of it.
     */
    static final String CLOSED = " closes \"§1§lSpawner upgrades\"\n";
    static CraftServer server;
    static Main main;

    /** Enables the plugin from its classes as the start command does from its jar, after the named stand-ins. */
    static void enable(String... standIns) throws Exception {
        // Deleting the saved config makes each enable write the defaults again, which the config
        // test then reads back.
        new File("plugins/SpawnerTiers/config.yml").delete();
        server = new CraftServer();
        for (String name : standIns) {
            server.enable(name);
        }
        // Loads Main from the build's classes folder, where the server also finds plugin.yml.
        server.load(Main.class.getProtectionDomain().getCodeSource().getLocation());
        main = Main.main;
    }

    static String run(String... commands) {
        StringBuilder shown = new StringBuilder();
        for (String command : commands) {
            // Each command's output is appended in order, so one string covers a whole scripted
            // sequence.
            shown.append(server.run(command));
        }
        return shown.toString();
    }

    /** Player p buys tier 1 for a new zombie spawner at x 0 0. */
    static String buyTier1(String p, int x) {
        // Level 50 covers the tier 1 cost of 10, and raw slot 2 holds the tier 1 icon.
        return run("spawner " + x + " 0 0 ZOMBIE", "perm " + p + " spawnertiers.upgrade.1", "level " + p + " 50",
                "rightclick " + p + " " + x + " 0 0", "click " + p + " 2");
    }

    @BeforeClass
    public static void enable() throws Exception {
        enable(new String[0]);
    }

    @Test
    public void enableWritesDefaultsAndFallsBackToXpWithoutVault() throws Exception {
        String saved = new String(Files.readAllBytes(new File("plugins/SpawnerTiers/config.yml").toPath()), "UTF-8");
        assertTrue(saved.contains("RequiredPlayerRange: 32"));
        // Without Vault the currency suffix is XP, with its leading space.
        assertEquals(" XP", Main.currencyChar);
    }

    @Test
    public void rightClickOpensTheMenuAndASneakingOneDoesNot() {
        String menu = run("spawner 10 0 0 ZOMBIE", "rightclick m 10 0 0");
        // Delays of 160 and 640 ticks at 20 per second show as 8.0 - 32.0s; each icon's item count
        // equals its tier number.
        assertTrue(menu.contains("slot 2: IRON_INGOT x1 \"§fTier 1\" lore [§7Spawnrate: 8.0 - 32.0s, "
                + "§8Player distance: 20 blocks, §7Max. Nearby Entities: 8, §aCost: 10 XP]\n"));
        assertTrue(menu.contains("slot 4: GOLD_INGOT x2 \"§eTier 2\"") && menu.contains("slot 6: DIAMOND x3 \"§bTier 3\""));
        assertFalse(menu.contains("Bought!"));
        // A sneaking right-click opens no menu and leaves the interact event uncancelled.
        assertEquals("PlayerInteractEvent not cancelled\n", run("rightclick m 10 0 0 sneak"));
    }

    @Test
    public void buyingTier1TakesLevelsAndUpgradesTheSpawner() {
        // Raw slot 38 is hotbar slot 2 of the player's own inventory, below the one-row menu.
        run("perm b spawnertiers.upgrade.1", "level b 50", "spawner 20 0 0 ZOMBIE", "rightclick b 20 0 0");
        assertEquals("InventoryClickEvent cancelled\n", run("click b 38"));
        String bought = buyTier1("b", 20);
        // The level drops from 50 to 40, the tier 1 cost of 10; the menu closes before the message
        // and the sound.
        assertTrue(bought.endsWith("b" + CLOSED + "b has level 40\nb is sent: §aSpawner upgraded to Tier 1!\n"
                + "b hears ENTITY_PLAYER_LEVELUP\nInventoryClickEvent cancelled\n"));
        assertEquals("block 20 0 0: " + TIER1, run("block 20 0 0"));
        // Once the tier is owned, its icon gets a Bought! line and an enchantment glow.
        assertTrue(run("rightclick b 20 0 0").contains("Entities: 8, §2§lBought!] {ARROW_INFINITE=1}"));
    }

    @Test
    public void buyTierRefusesWithoutPermissionTwiceOutOfOrderAndWithoutLevels() {
        run("spawner 30 0 0 ZOMBIE");
        // Without the tier 1 permission, the purchase is refused before any cost check.
        assertTrue(run("rightclick r 30 0 0", "click r 2").contains("r" + CLOSED + "r is sent: §cYou do not have permission to upgrade to tier 1"));
        run("perm r spawnertiers.upgrade.1", "perm r spawnertiers.upgrade.3");
        // With the permission but at level 0, the cost check fails; the tier 3 permission granted
        // here is used in the last step.
        assertTrue(run("rightclick r 30 0 0", "click r 2").contains("r" + CLOSED + "r is sent: §cYou don't have enough XP."));
        // Level 10 exactly covers the cost, so this purchase succeeds and leaves level 0.
        run("level r 10", "rightclick r 30 0 0", "click r 2");
        assertTrue(run("rightclick r 30 0 0", "click r 2").contains("r" + CLOSED + "r is sent: §cTier already owned."));
        // Slot 6 is tier 3, whose permission r holds, but the purchase is refused because tier 2
        // was never bought.
        assertTrue(run("rightclick r 30 0 0", "click r 6").contains("r" + CLOSED + "r is sent: §cYou need to own Tier 2 first"));
    }

    @Test
    public void aSpawnerOneValueShortOfATierDoesNotOwnIt() {
        run("spawner 40 0 0 ZOMBIE");
        Block b = server.world.getBlockAt(40, 0, 0);
        String[] keys = {"MinSpawnDelay", "MaxSpawnDelay", "MaxNearbyEntities", "RequiredPlayerRange"};
        // Each value is one off tier 1's 160, 640, 8 and 20: the delays one higher, the entities
        // and range one lower.
        int[] shortBy = {161, 641, 7, 19};
        for (int i = 0; i < keys.length; i++) {
            // Resetting tier 1 on each pass leaves exactly one setting off at a time.
            main.setTier(b, 1);
            assertTrue(main.hasTier(b, 1));
            main.setSpawnerNbt(b, keys[i], (short) shortBy[i]);
            assertFalse(keys[i], main.hasTier(b, 1));
        }
    }

    @Test
    public void silkTouchDropCarriesMobAndTierToTheSpawnerPlacedElsewhere() {
        buyTier1("s", 50);
        assertTrue(run("hold s DIAMOND_PICKAXE silk", "break s 50 0 0").contains("drop at 50 0 0: MOB_SPAWNER x1 \"§eZombie Spawner\" lore [§7Tier 1]\n"));
        run("pickup s", "place s 51 0 0");
        assertEquals("block 51 0 0: " + TIER1, run("block 51 0 0"));
    }

    @Test
    public void plainOrCancelledBreaksLeaveNoSpawnerItem() {
        assertFalse(run("spawner 60 0 0 ZOMBIE", "hold p DIAMOND_PICKAXE", "break p 60 0 0").contains("drop"));
        server.getPluginManager().registerEvents(new Listener() {
            // HIGHEST priority runs this listener after lower-priority handlers, so the
            // cancellation comes after the plugin has already dropped the item.
            @EventHandler(priority = EventPriority.HIGHEST)
            public void protect(BlockBreakEvent e) {
                if (e.getBlock().getX() == 61) {
                    e.setCancelled(true);
                }
            }
        }, main);
        // The item dropped before the cancellation must then be removed, so a protected spawner
        // yields nothing.
        assertTrue(run("spawner 61 0 0 ZOMBIE", "hold p DIAMOND_PICKAXE silk", "break p 61 0 0")
                .matches("(?s)drop at 61 0 0: .*\nBlockBreakEvent cancelled\nremoved at 61 0 0: .*"));
    }

    @Test
    public void explosionsSpareSpawnersUnlessAllowedThenDropThemATickLater() {
        // Radius 2 reaches both the spawner and the stone one block away, but only the stone is
        // destroyed.
        run("spawner 70 0 0 ZOMBIE", "hold e STONE", "place e 71 0 0", "explode 70 0 0 2");
        assertTrue(run("block 70 0 0").startsWith("block 70 0 0: MOB_SPAWNER"));
        assertEquals("block 71 0 0: AIR\n", run("block 71 0 0"));
        // The flag is static, so the finally block restores it for tests that run later.
        Main.allowExplosion = true;
        try {
            // The drop is printed after the event line because it happens a tick later and run
            // keeps ticking until no task waits.
            assertEquals("EntityExplodeEvent not cancelled\ndrop at 70 0 0: MOB_SPAWNER x1 \"§eZombie Spawner\"\n", run("explode 70 0 0 2"));
        } finally {
            Main.allowExplosion = false;
        }
    }

    @Test
    public void renamingASpawnerInAnAnvilIsCancelled() {
        // Raw slot 2 of the anvil is its result slot, where a renamed spawner would be taken out.
        assertTrue(run("hold a MOB_SPAWNER", "anvil a").endsWith("InventoryClickEvent cancelled\n"));
    }

    @Test
    public void aMenuClickAfterTheSpawnerIsGoneSaysSo() {
        assertTrue(run("spawner 80 0 0 ZOMBIE", "rightclick g 80 0 0", "break g 80 0 0", "click g 2").contains("g is sent: §cThe spawner was removed."));
    }

    @Test
    public void spawnerItemForAMobIdIsNamedForThatMob() {
        assertEquals("§eSkeleton Spawner", main.getSpawnerItem((short) 51).getItemMeta().getDisplayName());
    }

    @Test
    public void unknownItemNamesAndLoreFallBackToPigAndNoTier() {
        ItemStack is = new ItemStack(Material.MOB_SPAWNER);
        // A display name of just Zombie is not read as a zombie spawner, so the type falls back to
        // PIG.
        is.getItemMeta().setDisplayName("Zombie");
        assertEquals(EntityType.PIG, main.getCreatureType(is, true));
        // A tier number in the lore beyond the known tiers reads as 0.
        assertEquals(0, main.getTierFromLore("§7Tier 9"));
    }
}
