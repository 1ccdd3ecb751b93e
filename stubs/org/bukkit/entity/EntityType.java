// Stand-in for the server API's entity types.
package org.bukkit.entity;

public enum EntityType {
    ITEM_FRAME
}
