// Stand-in for Paper's API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {
    private final Inventory inventory;
    private final InventoryType.SlotType slotType;
    private final HumanEntity whoClicked;
    private boolean cancelled;

    /**
     * Bukkit's is built from an InventoryView and also reports slot, click and current item.
     */
    public InventoryClickEvent(Inventory inventory, InventoryType.SlotType slotType, HumanEntity whoClicked) {
        this.inventory = inventory;
        this.slotType = slotType;
        this.whoClicked = whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
