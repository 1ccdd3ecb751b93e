/*
 * Loads an image from a URL or from a file inside the plugin's data folder and passes it to the
 * renderer as a grid of maps. Checks run in order: the sender must be a player, have the
 * permission, give a source, and give numeric grid sizes if any. Each failed check replies and
 * returns true. Reading happens off the main server thread, and rendering is handed back to it
 * through the Bukkit scheduler.
 */
package com.example.imagetopainting;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ImageMapCommand implements CommandExecutor {
    private final ImageRenderer renderer;

    public ImageMapCommand(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binds the sender as player, and the lambdas below use that binding.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!player.hasPermission("imagetopainting.use")) {
            player.sendMessage(ChatColor.RED + "You don't have permission.");
            return true;
        }

        if (args.length < 1) {
            player.sendMessage(ChatColor.YELLOW + "Usage: /imagetomap <url|filename> [gridWidth] [gridHeight]");
            return true;
        }

        final String source = args[0];
        final int gridW, gridH;
        try {
            // Missing sizes default to 1, so "/imagetomap cat.png 3" asks for a 3 by 1 grid.
            gridW = args.length >= 2 ? Integer.parseInt(args[1]) : 1;
            gridH = args.length >= 3 ? Integer.parseInt(args[2]) : 1;
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.YELLOW + "Usage: /imagetomap <url|filename> [gridWidth] [gridHeight]");
            return true;
        }

        player.sendMessage(ChatColor.GRAY + "Processing image, please wait...");

        // Network and disk reads run on a pool thread so the server tick is not held up while the
        // image loads.
        CompletableFuture.runAsync(() -> {
            try {
                BufferedImage image;

                // Any source beginning with "http", which includes "https", is read as a URL.
                // Everything else is treated as a path relative to the data folder.
                if (source.startsWith("http")) {
                    image = ImageIO.read(new URL(source));
                } else {
                    File baseFolder = ImageToPainting.getInstance().getDataFolder();
                    File file = new File(baseFolder, source);
                    // Names that resolve outside the data folder, such as "../x", get the same
                    // reply as a missing file.
                    if (!isWithin(baseFolder, file) || !file.exists()) {
                        player.sendMessage(ChatColor.RED + "File not found.");
                        return;
                    }
                    image = ImageIO.read(file);
                }

                // URL sources are keyed by the decimal text of String.hashCode, which may be
                // negative. File sources are keyed by the name as typed.
                final String mapId = source.startsWith("http") ? String.valueOf(source.hashCode()) : source;

                // runTask queues the render for a later tick on the main thread. Exceptions it
                // throws there are not caught by the catch below.
                Bukkit.getScheduler().runTask(ImageToPainting.getInstance(), () ->
                    renderer.renderToMaps(player, image, gridW, gridH, mapId)
                );

            } catch (Exception e) {
                player.sendMessage(ChatColor.RED + "Error: " + e.getMessage());
                e.printStackTrace();
            }
        });

        // Returns true at once so Bukkit shows no usage text. The result is reported later by the
        // async task.
        return true;
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. Path.startsWith matches whole
     * name elements, so "data2" is not inside "data". An IOException goes to the caller's catch.
     */
    private static boolean isWithin(File baseFolder, File file) throws IOException {
        return file.getCanonicalFile().toPath().startsWith(baseFolder.getCanonicalFile().toPath());
    }
}
