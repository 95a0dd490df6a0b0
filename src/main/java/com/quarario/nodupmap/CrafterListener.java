/*
 * Cancels a crafter block's craft when the recipe it chose is keyed as the vanilla map-cloning
 * recipe, judging by the recipe key rather than by the items. A HIGH handler cancels and logs the
 * block location, and a MONITOR handler repeats the check and logs a severe warning if the event
 * was left uncancelled. No player is involved, so no action-bar message is sent. The class refers
 * to CrafterCraftEvent directly, which is why NoDupMapPlugin creates it reflectively only after
 * that event class is found.
 */
package com.quarario.nodupmap;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.inventory.CraftingRecipe;

public class CrafterListener implements Listener {

    private final NoDupMapLogger logger;

    public CrafterListener(NoDupMapLogger logger) {
        this.logger = logger;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onCrafterCraft(CrafterCraftEvent event) {
        try {
            boolean match = isMapCloning(event.getRecipe());

            logger.debug("CrafterCraftEvent recipe=" + describe(event.getRecipe()) + " match=" + match);

            if (!match) {
                return;
            }

            event.setCancelled(true);

            logger.info("Bloccato tentativo di duplicazione mappa (Crafter) in " + event.getBlock().getLocation());
        } catch (Exception exception) {
            logger.severe("Errore durante il controllo CrafterCraftEvent", exception);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onCrafterCraftMonitor(CrafterCraftEvent event) {
        try {
            if (isMapCloning(event.getRecipe()) && !event.isCancelled()) {
                logger.severe("ATTENZIONE: un tentativo di duplicazione mappa (Crafter) NON e' stato bloccato in " + event.getBlock().getLocation() + "!");
            }
        } catch (Exception exception) {
            logger.severe("Errore durante il controllo di verifica CrafterCraftEvent", exception);
        }
    }

    private boolean isMapCloning(CraftingRecipe recipe) {
        // A null recipe fails this instanceof test and yields false.
        if (!(recipe instanceof Keyed keyed)) {
            return false;
        }

        NamespacedKey key = keyed.getKey();

        // Only vanilla recipes count, so a plugin recipe with a similar key is left alone.
        if (!key.getNamespace().equalsIgnoreCase("minecraft")) {
            return false;
        }

        // Lowercasing and dropping underscores makes minecraft:map_cloning become mapcloning,
        // which contains the target, as would any key spelled without the underscore.
        String normalized = key.getKey().toLowerCase(Locale.ROOT).replace("_", "");
        return normalized.contains("mapcloning");
    }

    private String describe(CraftingRecipe recipe) {
        // Handling null here keeps the debug line from throwing before the match is acted on.
        if (recipe == null) {
            return "null";
        }

        if (recipe instanceof Keyed keyed) {
            return keyed.getKey().toString();
        }

        return recipe.getClass().getSimpleName();
    }
}
