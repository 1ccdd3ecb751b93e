/*
 * Builds a wall of item frames from a grid of map items. The top-left frame sits one block above
 * the block the player stands in. Columns run along a "right" vector chosen from the facing, and
 * rows step downward. Every frame is shifted one block against the facing direction.
 */
package com.example.imagetopainting;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class MapPlacer {

    public static void placeImage(Player player, ItemStack[][] mapGrid, BlockFace facing) {
        Location start = player.getLocation().getBlock().getLocation().add(0, 1, 0);
        Vector right, forward;

        // right is the step between columns and forward is the unit vector of the facing. Faces
        // other than the four horizontal ones end in the default branch.
        switch (facing) {
            case NORTH -> {
                right = new Vector(-1, 0, 0);
                forward = new Vector(0, 0, -1);
            }
            case SOUTH -> {
                right = new Vector(1, 0, 0);
                forward = new Vector(0, 0, 1);
            }
            case EAST -> {
                right = new Vector(0, 0, -1);
                forward = new Vector(1, 0, 0);
            }
            case WEST -> {
                right = new Vector(0, 0, 1);
                forward = new Vector(-1, 0, 0);
            }
            default -> {
                player.sendMessage(ChatColor.RED + "Invalid direction.");
                return;
            }
        }

        World world = player.getWorld();
        int rows = mapGrid.length;
        // The width comes from row 0, so the grid is treated as rectangular.
        int cols = mapGrid[0].length;

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                // For example, facing SOUTH from start (10,65,20), cell y=1, x=2 gives (12,64,20).
                // Shifting against forward (0,0,1) then gives (12,64,19).
                Location frameLoc = start.clone()
                        .add(right.clone().multiply(x))
                        .add(0, -y, 0);
                frameLoc.add(forward.clone().multiply(-1)); // shift one block opposite the facing direction

                ItemFrame frame = (ItemFrame) world.spawnEntity(frameLoc, EntityType.ITEM_FRAME);
                // Every frame gets the same facing as the requested direction.
                frame.setFacingDirection(facing);
                frame.setItem(mapGrid[y][x]);
            }
        }

        player.sendMessage(ChatColor.GREEN + "Image placed as item frames.");
    }
}
