// Stand-in for the server API's plug-in base class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    public File dataFolder;

    public abstract void onEnable();

    public abstract void onDisable();

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        return Bukkit.commands.get(name);
    }

    public Logger getLogger() {
        return Logger.getLogger(dataFolder.getName());
    }

    public void saveDefaultConfig() {
        File config = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try {
            // A missing config.yml resource fails inside Files.copy here; Bukkit throws
            // IllegalArgumentException instead.
            if (!config.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), config.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
