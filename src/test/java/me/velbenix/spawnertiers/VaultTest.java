/*
 * Checks that with Vault enabled, buying tier 1 from a balance of 500 shows the price of 10 in the
 * menu, withdraws 10, leaving 490, and only then sends the upgrade message.
 */
package me.velbenix.spawnertiers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VaultTest {

    @Test
    public void withVaultTheCostComesOffTheBalance() throws Exception {
        SpawnerTiersTest.enable("Vault");
        SpawnerTiersTest.run("money v 500");
        String bought = SpawnerTiersTest.buyTier1("v", 0);
        assertTrue(bought.contains("§aCost: 10 $]") && bought.contains("v" + SpawnerTiersTest.CLOSED
                + "Vault: withdrew 10.0, balance 490.0\nv is sent: §aSpawner upgraded to Tier 1!"));
    }
}
