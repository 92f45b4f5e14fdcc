/*
 * Checks that with SilkSpawners enabled, breaking a tier 1 spawner with a Silk Touch pickaxe ends
 * SilkSpawners' break event cancelled and drops the plugin's own item, and placing that item back
 * ends SilkSpawners' place event cancelled and rebuilds a tier 1 spawner.
 */
package me.velbenix.spawnertiers;

import static me.velbenix.spawnertiers.SpawnerTiersTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SilkSpawnersTest {

    @Test
    public void withSilkSpawnersItsEventsEndCancelledAndThePluginDropsAndPlaces() throws Exception {
        SpawnerTiersTest.enable("SilkSpawners");
        SpawnerTiersTest.buyTier1("k", 0);
        // Only one drop is shown, and it carries the tier lore, so the item is the plugin's. The
        // Bukkit break itself still goes ahead.
        assertEquals("drop at 0 0 0: MOB_SPAWNER x1 \"§eZombie Spawner\" lore [§7Tier 1]\nSilkSpawnersSpawnerBreakEvent cancelled\n"
                + "BlockBreakEvent not cancelled\n", run("hold k DIAMOND_PICKAXE silk", "break k 0 0 0"));
        assertTrue(run("pickup k", "place k 1 0 0").contains("SilkSpawnersSpawnerPlaceEvent cancelled\nBlockPlaceEvent not cancelled\n"));
        // TIER1 is the shown state of a tier 1 spawner, so the placed block has regained its tier.
        assertEquals("block 1 0 0: " + SpawnerTiersTest.TIER1, run("block 1 0 0"));
    }
}
