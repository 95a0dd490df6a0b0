// Stand-in for Paper's API.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    InventoryType getType();

    ItemStack getItem(int index);
}
