// Stand-in for Paper's org.bukkit.block.data.BlockData.
package org.bukkit.block.data;

public interface BlockData {}
