// Stand-in for Paper's API.
package org.bukkit.inventory;

public interface CartographyInventory extends Inventory {
}
