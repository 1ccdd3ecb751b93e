/*
 * Scales an image to a grid of 128-pixel map tiles, gives the player one filled-map item per tile,
 * and keeps both the map views and the item grid. The views are kept in MapRegistry under the
 * given name, and the grid is kept for a later caller. renderToMaps reuses the views registered
 * under that name only when their count equals the new tile count. Otherwise it creates fresh
 * views and registers that new list. getLastRenderedGrid returns null until the first render, and
 * each call replaces the grid rather than adding to it.
 */
package com.example.imagetopainting;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class ImageRenderer {
    private final MapRegistry registry;
    private ItemStack[][] lastRenderedGrid;

    public ImageRenderer(MapRegistry registry) {
        this.registry = registry;
    }

    public void renderToMaps(Player player, BufferedImage image, int gridW, int gridH, String mapId) {
        // Stretches the image to exactly gridW by gridH tiles whatever its aspect ratio: a 256×128
        // picture at 2 by 1 keeps its size, and at 1 by 1 it is squeezed to 128×128. A zero or
        // negative grid size makes this constructor throw.
        BufferedImage scaled = new BufferedImage(gridW * 128, gridH * 128, BufferedImage.TYPE_INT_ARGB);
        scaled.getGraphics().drawImage(image, 0, 0, gridW * 128, gridH * 128, null);

        List<MapView> maps = registry.getRegistered(mapId);
        // Reuse depends on the count alone, so views registered for 3 by 2 would be reused for a 2
        // by 3 grid.
        boolean reuse = maps.size() == gridW * gridH;
        if (!reuse) maps = new ArrayList<>();

        ItemStack[][] grid = new ItemStack[gridH][gridW];
        for (int row = 0; row < gridH; row++) {
            for (int col = 0; col < gridW; col++) {
                // Registered views are read in row-major order, index row * gridW + col, the same
                // order in which new views are appended below.
                MapView map = reuse ? maps.get(row * gridW + col) : Bukkit.createMap(player.getWorld());
                if (!reuse) maps.add(map);
                // Removes every existing renderer, including one left from an earlier render of
                // this view, so that the view draws only the new tile.
                map.getRenderers().forEach(map::removeRenderer);

                // getSubimage shares its pixels with scaled, so each tile stays valid for the
                // renderer after this method returns.
                BufferedImage tile = scaled.getSubimage(col * 128, row * 128, 128, 128);
                map.addRenderer(new MapRenderer() {
                    @Override
                    public void render(MapView view, MapCanvas canvas, Player viewer) {
                        canvas.drawImage(0, 0, tile);
                    }
                });

                ItemStack item = new ItemStack(Material.FILLED_MAP);
                MapMeta meta = (MapMeta) item.getItemMeta();
                meta.setMapView(map);
                item.setItemMeta(meta);
                // Each item goes to the player as soon as it is made, and the same ItemStack
                // object is kept in the grid.
                player.getInventory().addItem(item);
                grid[row][col] = item;
            }
        }

        registry.register(mapId, maps);
        // The grid is indexed [row][col], so grid.length is the height and grid[0].length is the
        // width.
        lastRenderedGrid = grid;
        player.sendMessage(ChatColor.GREEN + "Image rendered to " + gridW + "x" + gridH + " maps.");
    }

    public ItemStack[][] getLastRenderedGrid() {
        return lastRenderedGrid;
    }
}
