// Stand-in for the server API's map renderer; the plain one draws nothing.
package org.bukkit.map;

import org.bukkit.entity.Player;

public class MapRenderer {
    public void render(MapView map, MapCanvas canvas, Player player) {
    }
}
