package DA.dARebootAuto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.Test;

public class DARebootAutoTest {

    private final Path config = Path.of("plugins/DARebootAuto/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final DARebootAuto plugin = new DARebootAuto();

    private void enable(String yaml) throws IOException {
        System.setOut(new PrintStream(out, true, UTF_8));
        Files.createDirectories(config.getParent());
        if (yaml == null) Files.deleteIfExists(config);
        else Files.writeString(config, yaml);
        plugin.onEnable();
    }

    private String console(String... args) {
        for (int tick = 0; tick < 800; tick++) {
            if (tick == 400) plugin.onCommand(Bukkit.getConsoleSender(), null, "dareboot", args);
            BukkitRunnable.tick();
        }
        return out.toString(UTF_8);
    }

    @Test
    public void enableWritesTheDefaultConfigAndKeepsAnEditedOne() throws IOException {
        enable(null);
        assertTrue(console("now").contains("in 10 seconds!"));
        enable("");
        assertEquals("", Files.readString(config));
    }
}
