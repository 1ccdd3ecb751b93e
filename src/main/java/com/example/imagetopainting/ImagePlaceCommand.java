/*
 * Places the renderer's most recent map grid as item frames facing a direction the player names.
 * It depends on /imagetomap having stored a grid first. Until then it only reports that nothing is
 * rendered.
 */
package com.example.imagetopainting;

import org.bukkit.ChatColor;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ImagePlaceCommand implements CommandExecutor {
    private final ImageRenderer renderer;

    public ImagePlaceCommand(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false here makes Bukkit show the command's usage text to the non-player
        // sender.
        if (!(sender instanceof Player player)) return false;

        if (!player.hasPermission("imagetopainting.use")) {
            player.sendMessage(ChatColor.RED + "You lack permission.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage(ChatColor.YELLOW + "Usage: /imagetomapplace <north|south|east|west>");
            return true;
        }

        BlockFace direction;
        try {
            // valueOf accepts any BlockFace name, so "up" passes this check. MapPlacer then
            // rejects non-horizontal faces with its own message.
            direction = BlockFace.valueOf(args[0].toUpperCase());
        } catch (IllegalArgumentException e) {
            player.sendMessage(ChatColor.RED + "Invalid direction.");
            return true;
        }

        // The getter takes no player, so the grid placed is whatever the renderer stored last.
        ItemStack[][] grid = renderer.getLastRenderedGrid();
        if (grid == null) {
            player.sendMessage(ChatColor.RED + "No image grid rendered yet.");
            return true;
        }

        MapPlacer.placeImage(player, grid, direction);
        return true;
    }
}
