// Stand-in for the server: main runs the plug-in, each console line an op player's command.
package org.bukkit;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.map.MapView;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    public static final List<MapView> maps = new ArrayList<>();
    public static final World world = new World();
    public static final Player player = new Player(new Location(world, 0, 64, 0));
    public static final Map<String, Command> commands = new HashMap<>();
    private static final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    /**
     * The world argument is ignored and ids run from 0 in creation order; on a server, ids
     * continue from maps already saved.
     */
    public static MapView createMap(World world) {
        maps.add(new MapView(maps.size()));
        return maps.get(maps.size() - 1);
    }

    public static Bukkit getScheduler() {
        return new Bukkit();
    }

    /**
     * Queues the task and returns nothing; Bukkit's scheduler returns a BukkitTask and runs it on
     * a later tick.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
    }

    public static JavaPlugin load(File serverFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = new File(serverFolder, "plugins/" + description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    // Runs a command, then the tasks its threads hand in once they end
    public static void dispatch(CommandSender sender, String line) throws InterruptedException {
        var before = Thread.getAllStackTraces().keySet();
        String[] words = line.trim().replaceFirst("^/", "").split(" +");
        Command command = commands.get(words[0]);
        try {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!thread.isDaemon() && !before.contains(thread)) thread.join();
            }
            for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        } catch (RuntimeException e) {
            sender.sendMessage(command == null ? "Unknown command." : "An internal error occurred: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        File serverFolder = new File(args.length > 0 ? args[0] : "server");
        JavaPlugin plugin = load(serverFolder);
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) dispatch(player, console.nextLine());
        plugin.onDisable();
        new File(serverFolder, "maps").mkdirs();
        for (MapView map : maps) {
            ImageIO.write(map.draw(player), "png", new File(serverFolder, "maps/map_" + map.getId() + ".png"));
        }
        world.frames.forEach(f -> System.out.println("Item frame at " + f.location.x + " " + f.location.y + " "
                + f.location.z + " facing " + f.facing + ", map " + f.item.getItemMeta().getMapView().getId()));
    }
}
