// Stand-in for the server's map and its renderers.
package org.bukkit.map;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class MapView {
    private final int id;
    private final List<MapRenderer> renderers = new ArrayList<>(List.of(new MapRenderer()));

    public MapView(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List<MapRenderer> getRenderers() {
        return new ArrayList<>(renderers);
    }

    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(MapRenderer renderer) {
        renderers.remove(renderer);
    }

    /**
     * Bukkit has no draw; here each call renders onto a fresh, blank canvas.
     */
    public BufferedImage draw(Player player) {
        MapCanvas canvas = new MapCanvas();
        renderers.forEach(renderer -> renderer.render(this, canvas, player));
        return canvas.image;
    }
}
