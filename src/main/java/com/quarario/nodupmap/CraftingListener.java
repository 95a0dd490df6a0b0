/*
 * Guards the crafting grid against the map-cloning combination in two stages. onPrepare clears the
 * result shown whenever MapCloningDetector.isMapCloning matches the matrix. onCraft cancels the
 * actual craft if a click on the result still happens, and notifies the player. onCraftMonitor
 * runs last and logs a severe warning for a matching craft that was not cancelled. Each handler
 * reads the matrix fresh from the event's inventory and logs any exception rather than rethrowing
 * it.
 */
package com.quarario.nodupmap;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

public class CraftingListener implements Listener {

    private final NoDupMapLogger logger;

    public CraftingListener(NoDupMapLogger logger) {
        this.logger = logger;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepare(PrepareItemCraftEvent event) {
        try {
            ItemStack[] matrix = event.getInventory().getMatrix();
            boolean match = MapCloningDetector.isMapCloning(matrix);

            logger.debug("PrepareItemCraft matrix=" + describe(matrix) + " match=" + match);

            if (match) {
                // Emptying the output slot leaves nothing to click; this runs each time the grid
                // contents change.
                event.getInventory().setResult(null);
            }
        } catch (Exception exception) {
            logger.severe("Errore durante il controllo PrepareItemCraftEvent", exception);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onCraft(CraftItemEvent event) {
        try {
            ItemStack[] matrix = event.getInventory().getMatrix();

            if (!MapCloningDetector.isMapCloning(matrix)) {
                return;
            }

            // This catches a result that is still present, for example when onPrepare threw or
            // another listener set the result again after it.
            event.setCancelled(true);

            HumanEntity who = event.getWhoClicked();
            if (who instanceof Player player) {
                ActionBar.deny(player);
                logger.info("Bloccato tentativo di duplicazione mappa (Crafting) da " + who.getName());
            }
        } catch (Exception exception) {
            logger.severe("Errore durante il controllo CraftItemEvent", exception);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onCraftMonitor(CraftItemEvent event) {
        try {
            ItemStack[] matrix = event.getInventory().getMatrix();

            // Because MONITOR runs after every other priority, isCancelled here is the final
            // outcome, so this handler only reports.
            if (MapCloningDetector.isMapCloning(matrix) && !event.isCancelled()) {
                logger.severe("ATTENZIONE: un tentativo di duplicazione mappa (Crafting) NON e' stato bloccato per " + event.getWhoClicked().getName() + "!");
            }
        } catch (Exception exception) {
            logger.severe("Errore durante il controllo di verifica CraftItemEvent", exception);
        }
    }

    /**
     * The trailing separator is kept, e.g. "[MAPx1, vuoto, ]".
     */
    private String describe(ItemStack[] matrix) {
        // An empty matrix yields "[]".
        StringBuilder builder = new StringBuilder("[");
        for (ItemStack item : matrix) {
            builder.append(item == null ? "vuoto" : item.getType().name() + "x" + item.getAmount());
            builder.append(", ");
        }
        builder.append("]");
        return builder.toString();
    }
}
