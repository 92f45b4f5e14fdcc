/* Stand-in for Bukkit's BlockState: a snapshot of a block, written back by update(). */
package org.bukkit.block;

public class BlockState {

	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public boolean update() {
		return true;
	}
}
