// Stand-in for the server API's item frame.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

/**
 * A plain class with public fields, unlike Bukkit, where ItemFrame is an interface.
 */
public class ItemFrame {
    public final Location location;
    public BlockFace facing;
    public ItemStack item;

    public ItemFrame(Location location) {
        this.location = location;
    }

    public void setFacingDirection(BlockFace facing) {
        this.facing = facing;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }
}
