/*
 * Restarts the server automatically at configured wall-clock times, or on demand through the
 * dareboot command. On enable, the default config is written if absent and its values loaded; then
 * a repeating task compares the current minute with the configured times each second. A match or
 * the now subcommand saves worlds, then runs a one-second countdown that broadcasts warnings and
 * finally dispatches restart. A shared rebooting flag keeps a second countdown from starting.
 */
package DA.dARebootAuto;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class DARebootAuto extends JavaPlugin {

    private List<String> rebootTimes;
    private int delayBeforeReboot;
    private String rebootMessage;
    private List<Integer> countdownWarnings;
    /**
     * Set when a countdown starts and never cleared, so the sixty checks inside a matching minute
     * start only one countdown.
     */
    private boolean rebooting = false;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        reloadValues();

        new BukkitRunnable() {
            @Override
            public void run() {
                checkRebootTimes();
            }
        }.runTaskTimer(this, 20L, 20L);

        getLogger().info("DARebootAuto enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("DARebootAuto disabled.");
    }

    private void reloadValues() {
        reloadConfig();
        rebootTimes = getConfig().getStringList("reboot-times");
        delayBeforeReboot = getConfig().getInt("delay-before-reboot", 15);
        rebootMessage = getConfig().getString("reboot-message", "&c[DARebootAuto] The server will restart in {delay} seconds!");
        countdownWarnings = getConfig().getIntegerList("countdown-warnings");
    }

    private void checkRebootTimes() {
        if (rebooting) return;

        // Times match as exact text, so entries must be zero-padded 24-hour values: 04:00 matches,
        // 4:00 never does.
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        if (rebootTimes.contains(now)) {
            getLogger().info("Reboot scheduled for " + now);
            rebootServer();
        }
    }

    private void rebootServer() {
        if (rebooting) return;
        rebooting = true;

        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "save-all");

        new BukkitRunnable() {
            // With delay 15 and warnings [10, 5], messages go out at 15, 10 and 5, and restart
            // runs when remaining reaches 1.
            int remaining = delayBeforeReboot;

            @Override
            public void run() {
                if (countdownWarnings.contains(remaining) || remaining == delayBeforeReboot) {
                    String msg = rebootMessage.replace("{delay}", String.valueOf(remaining));
                    Bukkit.broadcastMessage(colorize(msg));
                }

                // A delay of 0 or less restarts on the first run.
                if (remaining <= 1) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "restart");
                    cancel();
                }

                remaining--;
            }
        }.runTaskTimer(this, 20L, 20L);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("dareboot.admin")) {
            sender.sendMessage("§cYou don't have permission.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage("§eUsage: /dareboot <reload|now>");
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "reload":
                reloadValues();
                sender.sendMessage("§aDARebootAuto config reloaded.");
                break;
            case "now":
                sender.sendMessage("§cForcing immediate reboot...");
                rebootServer();
                break;
            default:
                sender.sendMessage("§eUsage: /dareboot <reload|now>");
                break;
        }

        // Returning true even on errors keeps Bukkit from printing the command's own usage text.
        return true;
    }

    private String colorize(String text) {
        // Every ampersand becomes a color code prefix, including ones meant as plain text.
        return text.replace("&", "§");
    }
}
