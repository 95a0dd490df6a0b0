// Stand-in for Paper's API.
package org.bukkit.event.inventory;

public enum InventoryType {
    CARTOGRAPHY, CRAFTING;

    public enum SlotType {
        RESULT, CRAFTING
    }
}
