// Stand-in for the server API's Location.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    public final World world;
    public double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location add(Vector v) {
        return add(v.x(), v.y(), v.z());
    }

    /**
     * The block keeps this exact point, unlike Bukkit's whole-block coordinates.
     */
    public Block getBlock() {
        return new Block(this);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }
}
