// Stand-in for the server API's map item meta.
package org.bukkit.inventory.meta;

import org.bukkit.map.MapView;

public class MapMeta {
    private MapView view;

    public void setMapView(MapView view) {
        this.view = view;
    }

    public MapView getMapView() {
        return view;
    }
}
