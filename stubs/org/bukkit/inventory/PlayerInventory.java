// Stand-in for the server API's player inventory.
package org.bukkit.inventory;

import java.util.List;

public record PlayerInventory(List<ItemStack> items) {
    public void addItem(ItemStack... stacks) {
        items.addAll(List.of(stacks));
    }
}
