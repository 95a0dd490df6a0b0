// Stand-in for Paper's API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingRecipe;

/**
 * Unlike Bukkit's, not Cancellable and without a result to get or set.
 */
public class CrafterCraftEvent extends Event {
    private final Block block;
    private final CraftingRecipe recipe;
    private boolean cancelled;

    public CrafterCraftEvent(Block block, CraftingRecipe recipe) {
        this.block = block;
        this.recipe = recipe;
    }

    public Block getBlock() {
        return block;
    }

    public CraftingRecipe getRecipe() {
        return recipe;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
