/*
 * Drives the reboot plugin through the Bukkit stubs on one thread. enable writes or removes the
 * config and starts the plugin with stdout captured. console runs 800 scheduler ticks, sends one
 * console command at tick 400, and returns all output so far. The class also serves as a command
 * sender that lacks every permission.
 */
package DA.dARebootAuto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.Test;

public class DARebootAutoTest implements CommandSender {

    private final Path config = Path.of("plugins/DARebootAuto/config.yml");
    /**
     * Never cleared, so each console call returns the output of all earlier calls in the same test
     * as well as its own.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final DARebootAuto plugin = new DARebootAuto();

    public boolean hasPermission(String permission) {
        return false;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    private void enable(String yaml) throws IOException {
        System.setOut(new PrintStream(out, true, UTF_8));
        Files.createDirectories(config.getParent());
        if (yaml == null) Files.deleteIfExists(config);
        else Files.writeString(config, yaml);
        plugin.onEnable();
    }

    private String console(String... args) {
        for (int tick = 0; tick < 800; tick++) {
            // At the stub server's 50 ms per tick, the 400 ticks on each side give timers 20
            // seconds to fire before and after the command.
            if (tick == 400) plugin.onCommand(Bukkit.getConsoleSender(), null, "dareboot", args);
            BukkitRunnable.tick();
        }
        return out.toString(UTF_8);
    }

    @Test
    public void enableWritesTheDefaultConfigAndKeepsAnEditedOne() throws IOException {
        // With the file deleted, the plugin must write the default config for the countdown text
        // to appear; the empty file written next must survive a second enable untouched.
        enable(null);
        assertTrue(console("now").contains("in 10 seconds!"));
        enable("");
        assertEquals("", Files.readString(config));
    }

    @Test
    public void reloadedTimesStartOneRebootWithTheNewCountdown() throws IOException {
        enable("");
        var now = java.time.LocalTime.now();
        // %tR prints hours and minutes, so at 14:05:30 the list holds '14:05' and '14:06'.
        Files.writeString(config, String.format("reboot-times: ['%tR', '%tR']\ndelay-before-reboot: 4\n"
                + "reboot-message: '&a{delay}&'\ncountdown-warnings: [9, 2]\n", now, now.plusMinutes(1)));
        console("reload");
        assertEquals("§aDARebootAuto config reloaded.\nsave-all\n§a4§\n§a2§\nrestart\n§cForcing immediate reboot...\n", console("now"));
    }

    @Test
    public void commandNeedsThePermissionAndAKnownArgument() throws IOException {
        enable("");
        // hasPermission here always returns false, so this call must produce the denial message.
        plugin.onCommand(this, null, "dareboot", new String[] {"now"});
        console();
        String usage = "§eUsage: /dareboot <reload|now>\n";
        // Expected output is the denial for this sender, then one usage line for the empty
        // argument list and one for the unknown "later".
        assertEquals("§cYou don't have permission.\n" + usage + usage, console("later"));
    }
}
