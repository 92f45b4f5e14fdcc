/* Stand-in for Bukkit's MaterialData: an item's data byte. */
package org.bukkit.material;

public class MaterialData {

	private byte data;

	public void setData(byte data) {
		this.data = data;
	}
}
