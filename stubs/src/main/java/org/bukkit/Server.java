// Stand-in for Paper's API.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    boolean removeRecipe(NamespacedKey key);
}
