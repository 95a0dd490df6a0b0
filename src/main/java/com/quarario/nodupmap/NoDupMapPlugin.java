/*
 * Sets the plugin up on enable: it writes the default config, builds one NoDupMapLogger shared by
 * all listeners, and removes the vanilla minecraft:map_cloning recipe. It then registers the
 * cartography and crafting listeners, plus the crafter listener when the server has that event.
 * Recipe removal and the listeners are independent layers, so a failed removal is only logged and
 * the listeners still block the combination.
 */
package com.quarario.nodupmap;

import org.bukkit.NamespacedKey;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class NoDupMapPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();

        NoDupMapLogger logger = new NoDupMapLogger(this);

        removeMapCloningRecipe(logger);

        getServer().getPluginManager().registerEvents(new CartographyListener(logger), this);
        getServer().getPluginManager().registerEvents(new CraftingListener(logger), this);

        registerCrafterListenerIfAvailable(logger);

        logger.info("NoDupMap abilitato. Duplicazione mappa bloccata su Crafting Table, Griglia 2x2, Cartography Table e Crafter.");
    }

    private void removeMapCloningRecipe(NoDupMapLogger logger) {
        try {
            NamespacedKey key = NamespacedKey.minecraft("map_cloning");
            // A false result means no recipe had this key, for example one already removed, and it
            // leads only to a warning.
            boolean removed = getServer().removeRecipe(key);

            if (removed) {
                logger.info("Ricetta minecraft:map_cloning rimossa dal server. Crafting Table, Griglia 2x2 e Crafter non possono piu' craftarla.");
            } else {
                logger.warning("Impossibile rimuovere la ricetta minecraft:map_cloning. Potrebbe essere gia' stata rimossa o non esistere su questa versione.");
            }
        } catch (Exception exception) {
            logger.severe("Errore durante la rimozione della ricetta map_cloning", exception);
        }
    }

    private void registerCrafterListenerIfAvailable(NoDupMapLogger logger) {
        try {
            // Probing the event class first makes servers without it throw ClassNotFoundException
            // here, so the crafter check is skipped rather than failing when CrafterListener
            // loads.
            Class.forName("org.bukkit.event.block.CrafterCraftEvent");

            // Creating CrafterListener by name keeps this class free of a direct reference that
            // would need CrafterCraftEvent to resolve.
            Class<?> listenerClass = Class.forName("com.quarario.nodupmap.CrafterListener");
            Object listener = listenerClass
                    .getDeclaredConstructor(NoDupMapLogger.class)
                    .newInstance(logger);

            getServer().getPluginManager().registerEvents((Listener) listener, this);

            logger.info("Controllo aggiuntivo attivo anche sul blocco Crafter.");
        } catch (ClassNotFoundException exception) {
            logger.info("Blocco Crafter non disponibile su questa versione del server, controllo saltato.");
        } catch (Exception exception) {
            // Other reflective failures, such as a missing constructor, are logged as errors while
            // the plugin stays enabled.
            logger.severe("Errore durante la registrazione del controllo Crafter", exception);
        }
    }
}
