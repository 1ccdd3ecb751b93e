// Stand-in for the server API's Vector.
package org.bukkit.util;

public record Vector(double x, double y, double z) {
    public Vector multiply(int factor) {
        return new Vector(x * factor, y * factor, z * factor);
    }

    @Override
    public Vector clone() {
        return this;
    }
}
