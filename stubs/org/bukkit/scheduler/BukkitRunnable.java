// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private static final List<BukkitRunnable> timers = new ArrayList<>();
    private long wait, period;

    /**
     * Ignores plugin and returns nothing, unlike Bukkit, which returns a BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        wait = delay;
        this.period = period;
        timers.add(this);
    }

    public void cancel() { timers.remove(this); }

    public static void tick() {
        for (var timer : List.copyOf(timers)) {
            if (--timer.wait <= 0) {
                timer.wait = timer.period;
                timer.run();
            }
        }
    }
}
