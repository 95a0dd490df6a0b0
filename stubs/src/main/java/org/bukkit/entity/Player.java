// Stand-in for Paper's API.
package org.bukkit.entity;

import net.kyori.adventure.audience.Audience;

public interface Player extends HumanEntity, Audience {
}
