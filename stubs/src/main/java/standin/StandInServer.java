// Stand-in for a Paper server; main is the README's start.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.*;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.*;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    public final Set<String> recipes = new HashSet<>(Set.of("minecraft:map_cloning"));
    private final List<Handler> handlers = new ArrayList<>();
    private final Path folder;

    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    public StandInServer(Path folder) {
        this.folder = folder;
    }

    public void load(ClassLoader loader) throws Exception {
        Map<String, String> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getConstructor().newInstance();
        plugin.init(this, folder.resolve("plugins").resolve(name), Logger.getLogger(name));
        plugin.onEnable();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key.toString());
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods sees only public methods; Paper's loader also picks up non-public handlers
        // declared on the listener class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                method.setAccessible(true);
                handlers.add(new Handler(annotation.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Runs, in priority order, the handlers for exactly this event's class. */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0] == event.getClass()) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException exception) {
                    // Unlike Paper, which logs a handler's exception and goes on, this rethrows it
                    // and skips the remaining handlers.
                    throw new IllegalStateException(exception.getCause());
                }
            }
        }
    }

    public InventoryClickEvent clickCartography(HumanEntity who, InventoryType.SlotType slot, Material second) {
        InventoryClickEvent click = new InventoryClickEvent(new StandInInventory(InventoryType.CARTOGRAPHY,
                items(Material.FILLED_MAP, second)), slot, who);
        callEvent(click);
        return click;
    }

    public CraftItemEvent craft(HumanEntity who, Material... matrix) {
        StandInInventory grid = new StandInInventory(InventoryType.CRAFTING, items(matrix));
        // Every matrix gets this fixed result, with no recipe lookup as on Paper.
        grid.setResult(new ItemStack(Material.FILLED_MAP, 2));
        callEvent(new PrepareItemCraftEvent(grid));
        CraftItemEvent craft = new CraftItemEvent(grid, who);
        callEvent(craft);
        return craft;
    }

    public CrafterCraftEvent crafter(CraftingRecipe recipe) {
        CrafterCraftEvent event = new CrafterCraftEvent(() -> new Location(1, 2, 3), recipe);
        callEvent(event);
        return event;
    }

    private static ItemStack[] items(Material... types) {
        return Arrays.stream(types).map(type -> type == null ? null : new ItemStack(type, 1)).toArray(ItemStack[]::new);
    }

    public static void main(String[] args) throws Exception {
        File[] jars = new File("target").listFiles((folder, name) -> name.matches("nodupmap-.*\\.jar"));
        StandInServer server = new StandInServer(Path.of("target", "server"));
        server.load(new URLClassLoader(new URL[]{jars[0].toURI().toURL()}, StandInServer.class.getClassLoader()));
        StandInPlayer player = new StandInPlayer("Steve");
        for (Material second : new Material[]{Material.MAP, Material.PAPER}) {
            report("Cartography table, FILLED_MAP + " + second, server.clickCartography(player, InventoryType.SlotType.RESULT, second).isCancelled(), player);
        }
        CraftItemEvent craft = server.craft(player, Material.FILLED_MAP, Material.MAP, Material.MAP, null);
        report("2x2 grid, FILLED_MAP + 2 MAP, result after prepare " + craft.getInventory().getResult(), craft.isCancelled(), player);
        report("Crafter, minecraft:map_cloning", server.crafter(new StandInRecipe(NamespacedKey.minecraft("map_cloning"))).isCancelled(), player);
    }

    private static void report(String tried, boolean cancelled, StandInPlayer player) {
        String actionBar = player.actionBars.isEmpty() ? "none" : ((TextComponent) player.actionBars.remove(0)).content();
        System.out.println(tried + ": cancelled=" + cancelled + ", action bar: " + actionBar);
    }

    public static class StandInPlayer implements Player {
        /**
         * Action bars are recorded in order here rather than shown.
         */
        public final List<Component> actionBars = new ArrayList<>();
        private final String name;

        public StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendActionBar(Component message) {
            actionBars.add(message);
        }
    }

    public static class StandInRecipe extends CraftingRecipe implements Keyed {
        private final NamespacedKey key;

        public StandInRecipe(NamespacedKey key) {
            this.key = key;
        }

        @Override
        public NamespacedKey getKey() {
            return key;
        }
    }
}

class StandInInventory implements CartographyInventory, CraftingInventory {
    private final InventoryType type;
    private final ItemStack[] slots;
    private ItemStack result;

    StandInInventory(InventoryType type, ItemStack[] slots) {
        this.type = type;
        this.slots = slots;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public ItemStack[] getMatrix() {
        return slots;
    }

    @Override
    public void setResult(ItemStack result) {
        this.result = result;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }
}
