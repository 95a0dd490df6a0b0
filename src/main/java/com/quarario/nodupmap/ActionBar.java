/*
 * Sends the given player a red action-bar message refusing a craft; the private constructor leaves
 * only the static method.
 */
package com.quarario.nodupmap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;

public final class ActionBar {
    private ActionBar() {
    }

    public static void deny(Player player) {
        player.sendActionBar(Component.text("Non puoi craftare questo.")
                .color(NamedTextColor.RED));
    }
}
