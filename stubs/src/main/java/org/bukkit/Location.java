// Stand-in for Paper's API, without a world.
package org.bukkit;

public class Location {
    private final String text;

    public Location(double x, double y, double z) {
        text = "Location{x=" + x + ",y=" + y + ",z=" + z + "}";
    }

    @Override
    public String toString() {
        return text;
    }
}
