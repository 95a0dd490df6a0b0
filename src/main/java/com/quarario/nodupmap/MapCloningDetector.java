package com.quarario.nodupmap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class MapCloningDetector {
    private MapCloningDetector() {
    }

    /**
     * One filled map slot and empty map slots, nothing else; null and AIR slots and amounts do not
     * count.
     */
    public static boolean isMapCloning(ItemStack[] items) {
        int filled = 0;
        int empty = 0;
        for (ItemStack item : items) {
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            if (item.getType() == Material.FILLED_MAP) {
                filled++;
            } else if (item.getType() == Material.MAP) {
                empty++;
            } else {
                return false;
            }
        }
        return filled == 1 && empty > 0;
    }
}
