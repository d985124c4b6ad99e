// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.List;
import org.bspfsystems.yamlconfiguration.configuration.MemoryConfiguration;

public class FileConfiguration extends MemoryConfiguration {

    public List<Integer> getIntegerList(String path) { return getIntList(path); }
}
