// Stand-in for Paper's API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;

public class CraftItemEvent extends InventoryClickEvent {
    /**
     * Lacks Bukkit's getRecipe; slot type is always RESULT.
     */
    public CraftItemEvent(CraftingInventory inventory, HumanEntity whoClicked) {
        super(inventory, InventoryType.SlotType.RESULT, whoClicked);
    }

    @Override
    public CraftingInventory getInventory() {
        return (CraftingInventory) super.getInventory();
    }
}
