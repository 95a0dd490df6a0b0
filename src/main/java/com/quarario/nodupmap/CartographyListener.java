/*
 * Blocks clicks on a cartography table's result slot when MapCloningDetector.isMapCloning matches
 * its two input slots. A HIGH-priority handler cancels the click and notifies the player. A
 * MONITOR handler, which Bukkit runs after every other priority, repeats the same check and logs a
 * severe warning if the event ended up uncancelled. Both handlers filter through
 * isCartographyResultClick, share the injected logger, and turn any exception into a logged error
 * instead of letting it escape the event.
 */
package com.quarario.nodupmap;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CartographyInventory;
import org.bukkit.inventory.ItemStack;

public class CartographyListener implements Listener {

    private final NoDupMapLogger logger;

    public CartographyListener(NoDupMapLogger logger) {
        this.logger = logger;
    }

    /**
     * HIGH runs before MONITOR, so a later HIGHEST listener could still uncancel the event, which
     * onClickMonitor would then report.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onClick(InventoryClickEvent event) {
        try {
            if (!isCartographyResultClick(event)) {
                return;
            }

            // The cast is valid because isCartographyResultClick checked the instance type; slots
            // 0 and 1 are the inputs and may be null when empty.
            CartographyInventory inv = (CartographyInventory) event.getInventory();
            ItemStack map = inv.getItem(0);
            ItemStack filled = inv.getItem(1);

            logger.debug("Cartography click. Slot0=" + describe(map) + " Slot1=" + describe(filled));

            if (!MapCloningDetector.isMapCloning(new ItemStack[]{map, filled})) {
                return;
            }

            event.setCancelled(true);

            HumanEntity who = event.getWhoClicked();
            // Only Player clickers get the message and the info log; any other HumanEntity still
            // has its click cancelled.
            if (who instanceof Player player) {
                ActionBar.deny(player);
                logger.info("Bloccato tentativo di duplicazione mappa (Cartography Table) da " + who.getName());
            }
        } catch (Exception exception) {
            // If this is reached before setCancelled, the click goes through, and only the logged
            // error shows it.
            logger.severe("Errore durante il controllo Cartography Table", exception);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onClickMonitor(InventoryClickEvent event) {
        try {
            if (!isCartographyResultClick(event)) {
                return;
            }

            CartographyInventory inv = (CartographyInventory) event.getInventory();
            ItemStack map = inv.getItem(0);
            ItemStack filled = inv.getItem(1);

            // The check is recomputed because the two handlers share no state; a match on an
            // uncancelled event means onClick failed or a later listener undid the cancellation.
            if (MapCloningDetector.isMapCloning(new ItemStack[]{map, filled}) && !event.isCancelled()) {
                logger.severe("ATTENZIONE: un tentativo di duplicazione mappa (Cartography Table) NON e' stato bloccato per " + event.getWhoClicked().getName() + "!");
            }
        } catch (Exception exception) {
            logger.severe("Errore durante il controllo di verifica Cartography Table", exception);
        }
    }

    /**
     * The RESULT slot type separates the output slot from the input slots and the player's own
     * inventory, so clicks there are ignored.
     */
    private boolean isCartographyResultClick(InventoryClickEvent event) {
        if (event.getInventory().getType() != InventoryType.CARTOGRAPHY) {
            return false;
        }

        if (!(event.getInventory() instanceof CartographyInventory)) {
            return false;
        }

        return event.getSlotType() == InventoryType.SlotType.RESULT;
    }

    private String describe(ItemStack item) {
        // A null slot prints a fixed placeholder; three filled maps print as FILLED_MAPx3.
        return item == null ? "vuoto" : item.getType().name() + "x" + item.getAmount();
    }
}
