/*
 * Holds a material, a title and a slot number, all set by the constructor and only read
 * afterwards.
 */
package me.velbenix.spawnertiers;

import org.bukkit.Material;

public class Tier {

    private Material mat;
    private String title;
    private int slot;

    public Tier(Material mat, String title, int slot) {
        this.mat = mat;
        this.title = title;
        this.slot = slot;
    }

    public Material getMat() {
        return mat;
    }

    public String getTitle() {
        return title;
    }

    public int getSlot() {
        return slot;
    }
}
