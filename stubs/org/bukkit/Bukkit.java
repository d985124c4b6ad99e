// Stand-in for the Bukkit server; its main runs the plugin.
package org.bukkit;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Bukkit implements CommandSender {

    private static final Bukkit console = new Bukkit();

    public boolean hasPermission(String permission) { return true; }
    public void sendMessage(String message) { System.out.println(message); }
    public static CommandSender getConsoleSender() { return console; }
    /**
     * Prints the line instead of running it as Bukkit does.
     */
    public static void dispatchCommand(CommandSender sender, String line) { System.out.println(line); }
    public static void broadcastMessage(String message) { System.out.println(message); }

    public static void main(String[] args) throws Exception {
        var yml = new InputStreamReader(Bukkit.class.getResourceAsStream("/plugin.yml"));
        var main = Class.forName(YamlConfiguration.loadConfiguration(yml).getString("main"));
        var plugin = (JavaPlugin) main.getConstructor().newInstance();
        var server = Executors.newSingleThreadScheduledExecutor();
        server.execute(plugin::onEnable);
        server.scheduleAtFixedRate(BukkitRunnable::tick, 50, 50, TimeUnit.MILLISECONDS);
        for (var in = new Scanner(System.in); in.hasNextLine(); ) {
            var words = in.nextLine().split(" ");
            server.execute(() -> plugin.onCommand(console, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)));
        }
        server.execute(plugin::onDisable);
        server.shutdown();
    }
}
