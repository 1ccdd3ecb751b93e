// Stand-in for the server's world and its item frames.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;

public class World {
    public final List<ItemFrame> frames = new ArrayList<>();

    public ItemFrame spawnEntity(Location location, EntityType type) {
        frames.add(new ItemFrame(location));
        return frames.get(frames.size() - 1);
    }
}
