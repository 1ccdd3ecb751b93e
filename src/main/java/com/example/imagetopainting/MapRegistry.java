/*
 * Keeps an in-memory table from names to lists of map views. The constructor also makes sure the
 * storage folder exists.
 */
package com.example.imagetopainting;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.map.MapView;

public class MapRegistry {
    private final File storageFolder;
    private final Map<String, List<MapView>> registeredMaps = new HashMap<>();

    public MapRegistry(File storageFolder) {
        this.storageFolder = storageFolder;
        if (!storageFolder.exists()) storageFolder.mkdirs();
    }

    /**
     * This does not peek. Each call creates a new map in the world and returns its id.
     */
    public static int getNextMapId(World world) {
        MapView map = Bukkit.createMap(world);
        return map.getId();
    }

    public void register(String name, List<MapView> maps) {
        // A second register under the same name replaces the earlier list.
        registeredMaps.put(name, maps);
    }

    public List<MapView> getRegistered(String name) {
        // Unknown names give an empty list instead of null.
        return registeredMaps.getOrDefault(name, Collections.emptyList());
    }

    public boolean isRegistered(String name) {
        return registeredMaps.containsKey(name);
    }
}
