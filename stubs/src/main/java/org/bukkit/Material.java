// Stand-in for Paper's API.
package org.bukkit;

public enum Material {
    AIR, MAP, FILLED_MAP, PAPER
}
