// Stand-in for the server API's item materials.
package org.bukkit;

public enum Material {
    FILLED_MAP
}
