/*
 * Forwards each call to the plug-in's own logger at the matching level; the two-argument severe
 * also attaches the exception's stack trace.
 */
package com.quarario.nodupmap;

import java.util.logging.Level;

/**
 * Writes through the plug-in's logger; debug lines go out at INFO while config.yml has debug: true.
 */
public final class NoDupMapLogger {

    private final NoDupMapPlugin plugin;

    public NoDupMapLogger(NoDupMapPlugin plugin) {
        this.plugin = plugin;
    }

    public void debug(String message) {
        // Reads the flag on each call instead of caching it, so whatever getConfig returns at that
        // moment decides.
        if (plugin.getConfig().getBoolean("debug")) {
            plugin.getLogger().info("[DEBUG] " + message);
        }
    }

    public void info(String message) {
        plugin.getLogger().info(message);
    }

    public void warning(String message) {
        plugin.getLogger().warning(message);
    }

    public void severe(String message) {
        plugin.getLogger().severe(message);
    }

    public void severe(String message, Exception exception) {
        plugin.getLogger().log(Level.SEVERE, message, exception);
    }
}
