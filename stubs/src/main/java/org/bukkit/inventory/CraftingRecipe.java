// Stand-in for Paper's API.
// Not Keyed itself: Java 17 rejects the plug-in's "recipe instanceof Keyed keyed" on a Keyed type.
package org.bukkit.inventory;

public abstract class CraftingRecipe {
}
