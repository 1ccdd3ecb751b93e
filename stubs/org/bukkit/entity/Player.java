// Stand-in for the server API's player, an op unless a test says not.
package org.bukkit.entity;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    public boolean op = true;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory(new ArrayList<>());

    public Player(Location location) {
        this.location = location;
    }

    /**
     * Ignores the permission name and answers op; Bukkit checks each permission.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public World getWorld() {
        return location.world;
    }

    public Location getLocation() {
        return location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
