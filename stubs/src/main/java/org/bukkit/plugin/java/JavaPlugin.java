// Stand-in for Paper's API; the stand-in server calls init before onEnable.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private Path dataFolder;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, Path dataFolder, Logger logger) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public void saveDefaultConfig() {
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (Files.notExists(dataFolder.resolve("config.yml"))) {
                Files.copy(in, Files.createDirectories(dataFolder).resolve("config.yml"));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                // Unlike Bukkit, a missing or unreadable config.yml throws here instead of being
                // logged, and the jar's config.yml is not set as defaults.
                config = new FileConfiguration(new Yaml().load(Files.readString(dataFolder.resolve("config.yml"))));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return config;
    }

    public void onEnable() {
    }
}
