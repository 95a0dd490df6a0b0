// Stand-in for Paper's API.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
