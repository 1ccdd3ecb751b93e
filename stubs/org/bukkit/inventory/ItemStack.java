// Stand-in for the server API's item stack, with a map's meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.MapMeta;

public class ItemStack {
    private MapMeta meta = new MapMeta();

    public ItemStack(Material type) {
    }

    public MapMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(MapMeta meta) {
        this.meta = meta;
    }
}
