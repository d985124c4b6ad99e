// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private final File file = new File("plugins/" + getClass().getSimpleName(), "config.yml");
    private FileConfiguration config;

    public abstract void onEnable();
    public abstract void onDisable();
    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public Logger getLogger() { return Logger.getLogger(getClass().getName()); }
    public FileConfiguration getConfig() { return config; }

    public void reloadConfig() {
        config = new FileConfiguration();
        // Loads only the file on disk, while Bukkit also sets the jar's config.yml as defaults.
        YamlConfiguration.loadConfiguration(file).getValues(false).forEach(config::set);
    }

    public void saveDefaultConfig() {
        file.getParentFile().mkdirs();
        try {
            if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
