package com.quarario.nodupmap;

import static org.bukkit.Material.*;
import static org.bukkit.event.inventory.InventoryType.SlotType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.logging.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import org.bukkit.NamespacedKey;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.CraftingRecipe;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;
import standin.StandInServer.*;

class NoDupMapPluginTest {

    private static final List<Component> DENIED = List.of(Component.text("Non puoi craftare questo.", NamedTextColor.RED));
    /**
     * java.util.logging keeps one Logger per name, and the server names the plug-in's logger after
     * the plug-in, so this handler sees the plug-in's lines.
     */
    private static final Logger LOGGER = Logger.getLogger("NoDupMap");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final StreamHandler LOG = new StreamHandler(OUT, new SimpleFormatter());

    static {
        // Added once: JUnit makes a new instance per test, so adding it per instance would stack
        // handlers and repeat lines.
        LOGGER.addHandler(LOG);
    }

    @TempDir
    Path folder;
    private StandInServer server;
    private final StandInPlayer player = new StandInPlayer("Steve");

    @BeforeEach
    void load() throws Exception {
        // Flushes the previous test's buffered records into OUT so the reset discards them too.
        log();
        OUT.reset();
        server = new StandInServer(folder);
        server.load(getClass().getClassLoader());
    }

    private String log() {
        LOG.flush();
        return OUT.toString();
    }

    private void assertLogged(String line) {
        assertTrue(log().contains(line), line);
    }

    private static CraftingRecipe recipe(String namespace, String key) {
        return new StandInRecipe(new NamespacedKey(namespace, key));
    }

    @Test
    void startWritesConfigAndRemovesRecipeOrWarns() throws Exception {
        assertTrue(Files.exists(folder.resolve("plugins/NoDupMap/config.yml")));
        assertEquals(Set.of(), server.recipes);
        assertLogged("INFO: Controllo aggiuntivo attivo");
        // The first load removed the only recipe the server starts with, so a second load's
        // removal fails and warns.
        server.load(getClass().getClassLoader());
        assertLogged("WARNING: Impossibile rimuovere la ricetta");
    }

    @Test
    void cartographyCopyIsCancelled() {
        assertTrue(server.clickCartography(player, RESULT, MAP).isCancelled());
        assertEquals(DENIED, player.actionBars);
        assertLogged("INFO: Bloccato tentativo di duplicazione mappa (Cartography Table) da Steve");
    }

    @Test
    void craftingCopyLosesItsResultAndIsCancelled() {
        CraftItemEvent craft = server.craft(player, MAP, AIR, FILLED_MAP, null, MAP);
        assertNull(craft.getInventory().getResult());
        assertTrue(craft.isCancelled());
        assertEquals(DENIED, player.actionBars);
    }

    @Test
    void crafterCopyIsCancelled() {
        assertTrue(server.crafter(recipe("minecraft", "map_cloning")).isCancelled());
        assertLogged("(Crafter) in Location{x=1.0,y=2.0,z=3.0}");
    }

    @Test
    void monitorReportsCopiesAnotherPluginLetThrough() {
        // It runs after lower-priority handlers and undoes their cancel, so the copy reaches any
        // MONITOR handler uncancelled.
        server.registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.HIGHEST)
            public void onCraft(CraftItemEvent event) {
                event.setCancelled(false);
            }
        }, null);
        server.craft(player, FILLED_MAP, MAP);
        assertLogged("SEVERE: ATTENZIONE: un tentativo di duplicazione mappa (Crafting) NON e' stato bloccato per Steve!");
    }

    @Test
    void debugLinesFollowTheConfig() throws Exception {
        server.craft(player, FILLED_MAP, MAP);
        assertFalse(log().contains("[DEBUG]"));
        Files.writeString(folder.resolve("plugins/NoDupMap/config.yml"), "debug: true");
        // Reloads into a new server; the rewritten file exists, so saveDefaultConfig leaves it and
        // the plug-in reads debug: true.
        load();
        server.craft(player, FILLED_MAP, MAP);
        assertLogged("INFO: [DEBUG] PrepareItemCraft matrix=[FILLED_MAPx1, MAPx1, ] match=true");
    }

    @Test
    void onlyOneFilledMapWithEmptyMapsIsACopy() {
        // PAPER makes the detector return false at once, AIR leaves empty at 0, and two filled
        // maps make filled 2, so each result stays.
        assertNotNull(server.craft(player, FILLED_MAP, MAP, PAPER).getInventory().getResult());
        assertNotNull(server.craft(player, FILLED_MAP, AIR).getInventory().getResult());
        assertNotNull(server.craft(player, FILLED_MAP, FILLED_MAP, MAP).getInventory().getResult());
    }

    @Test
    void crafterMatchesMapCloningKeyOnly() {
        // Both namespace and key must match, and a recipe that is not Keyed is let through.
        assertFalse(server.crafter(recipe("minecraft", "map")).isCancelled());
        assertFalse(server.crafter(recipe("other", "map_cloning")).isCancelled());
        assertFalse(server.crafter(new CraftingRecipe() {
        }).isCancelled());
    }

    @Test
    void cartographyPassesInputsAndZoomAndSilencesNonPlayers() {
        String log = log();
        assertFalse(server.clickCartography(player, CRAFTING, MAP).isCancelled());
        assertFalse(server.clickCartography(player, RESULT, PAPER).isCancelled());
        // A lambda HumanEntity is no Player: still cancelled, but no action bar or log line
        // follows.
        assertTrue(server.clickCartography(() -> "Hopper", RESULT, MAP).isCancelled());
        assertEquals(List.of(), player.actionBars);
        assertEquals(log, log());
    }

    @Test
    void handlerExceptionIsLoggedNotThrown() {
        server.callEvent(new InventoryClickEvent(null, RESULT, player));
        assertLogged("SEVERE: Errore durante il controllo Cartography Table\njava.lang.NullPointerException");
    }
}
