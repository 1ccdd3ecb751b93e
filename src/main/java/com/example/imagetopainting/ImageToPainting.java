/*
 * Plugin entry point. On enable it builds the registry and one renderer that both commands share,
 * then starts the upload server on port 8080. On disable it stops that server. The static instance
 * gives other classes access to the plugin.
 */
package com.example.imagetopainting;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class ImageToPainting extends JavaPlugin {
    private static ImageToPainting instance;
    private WebUploader uploader;
    private MapRegistry registry;
    private ImageRenderer renderer;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // getInstance returns null until this runs.
        instance = this;
        this.registry = new MapRegistry(getDataFolder());
        this.renderer = new ImageRenderer(registry);

        getCommand("imagetomap").setExecutor(new ImageMapCommand(renderer));
        getCommand("imagetomapplace").setExecutor(new ImagePlaceCommand(renderer));
        
        // Start web upload server
        this.uploader = new WebUploader();
        // Uploaded files land in "uploads" under the data folder, so /imagetomap can load them as
        // "uploads/<name>".
        uploader.start(new File(getDataFolder(), "uploads"), 8080);

        getLogger().info("ImageToPainting enabled.");
    }

    @Override
    public void onDisable() {
    // The check covers an enable that failed before the uploader was assigned.
    if (uploader != null) {
        uploader.stop();
    }
    getLogger().info("ImageToPainting disabled.");
}

    public static ImageToPainting getInstance() {
        return instance;
    }
}
