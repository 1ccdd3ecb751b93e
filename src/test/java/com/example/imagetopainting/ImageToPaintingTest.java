/*
 * Drives the plug-in end to end through the test server in org.bukkit.Bukkit. start loads the
 * plug-in into a temporary server folder and writes a 256×128 picture into its data folder, red in
 * the left half and blue in the right. stop disables the plug-in and checks that the page on port
 * 8080 no longer answers. All tests share one player, its inventory and Bukkit.maps, so checks
 * read the newest items and compare counts before and after a step rather than absolute values.
 * Commands run through Bukkit.dispatch, which waits for threads the command started and runs
 * queued tasks before the reply is read.
 */
package com.example.imagetopainting;

import static org.bukkit.Bukkit.player;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.Bukkit;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageToPaintingTest {
    /**
     * Both colours are fully opaque, so they compare directly with what getRGB returns.
     */
    static final int RED = 0xffff0000, BLUE = 0xff0000ff;
    @TempDir
    static File serverFolder;
    static JavaPlugin plugin;
    static File image;

    @BeforeAll
    static void start() throws Exception {
        plugin = Bukkit.load(serverFolder);
        BufferedImage picture = new BufferedImage(256, 128, BufferedImage.TYPE_INT_RGB);
        // A single index walks all 32768 pixels: x % 256 is the column and x / 256 the row, so
        // columns 0 to 127 are red and 128 to 255 are blue.
        for (int x = 0; x < 256 * 128; x++) picture.setRGB(x % 256, x / 256, x % 256 < 128 ? RED : BLUE);
        ImageIO.write(picture, "png", image = new File(plugin.getDataFolder(), "test.png"));
    }

    @AfterAll
    static void stop() {
        plugin.onDisable();
        // Once onDisable has run, the page server must be closed, so a plain GET fails to connect.
        assertThrows(ConnectException.class, () -> page(null));
    }

    static HttpResponse<String> page(String postedType) throws Exception {
        var request = HttpRequest.newBuilder(URI.create("http://localhost:8080/"));
        // A non-null type turns the request into a POST of the test picture with that
        // Content-Type; null sends a GET.
        if (postedType != null) request.POST(HttpRequest.BodyPublishers.ofFile(image.toPath())).header("Content-Type", postedType);
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static String answer(CommandSender sender, String line) throws Exception {
        Bukkit.dispatch(sender, line);
        // The reply is the sender's last message, with colour codes already stripped by
        // CommandSender.
        return sender.messages.get(sender.messages.size() - 1);
    }

    static int colourOfMapGiven(int back, int x) {
        var items = player.getInventory().items();
        // back counts from the end of the inventory, with 1 as the newest item; the tile is drawn
        // fresh and sampled on row 64.
        return items.get(items.size() - back).getItemMeta().getMapView().draw(player).getRGB(x, 64);
    }

    @Test
    void enableSavesConfigAndServesPage() throws Exception {
        assertTrue(new File(plugin.getDataFolder(), "config.yml").exists());
        assertTrue(page(null).body().contains("<form"));
    }

    @Test
    void fileRendersToMapsAndSameIdAtSameSizeReusesThem() throws Exception {
        assertEquals("Image rendered to 2x1 maps.", answer(player, "/imagetomap test.png 2 1"));
        // At 2 by 1 the picture keeps its size, so the second-newest item is the left, red tile
        // and the newest is the right, blue one.
        assertEquals(RED, colourOfMapGiven(2, 64));
        assertEquals(BLUE, colourOfMapGiven(1, 64));
        int made = Bukkit.maps.size();
        answer(player, "/imagetomap test.png 2 1");
        // The same name at the same size reuses both views and creates none.
        assertEquals(made, Bukkit.maps.size());
        answer(player, "/imagetomap test.png 1 1");
        // A 1 by 1 grid no longer matches the registered count of 2, so exactly one new view is
        // made.
        assertEquals(made + 1, Bukkit.maps.size());
    }

    @Test
    void urlRendersToMap() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, image.length());
            Files.copy(image.toPath(), exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        answer(player, "/imagetomap http://127.0.0.1:" + server.getAddress().getPort() + "/");
        server.stop(0);
        // Column 120 of the newest tile is blue whether the picture was squeezed into one tile or
        // split into two.
        assertEquals(BLUE, colourOfMapGiven(1, 120));
    }

    @Test
    void placeHangsLastGridFacingTheWay() throws Exception {
        answer(player, "/imagetomap test.png 2 1");
        assertEquals("Image placed as item frames.", answer(player, "/imagetomapplace north"));
        // The last frame spawned must hold the blue right-hand tile, face north and stand at x =
        // -1, one block from the player's x of 0.
        var right = Bukkit.world.frames.get(Bukkit.world.frames.size() - 1);
        assertEquals(BLUE, right.item.getItemMeta().getMapView().draw(player).getRGB(64, 64));
        assertEquals(BlockFace.NORTH, right.facing);
        assertEquals(-1, right.location.x);
    }

    @Test
    void uploadSavesToTheDataFolderAndRefusesOtherTypes() throws Exception {
        // The reply names the saved file after "Saved as: ", and the render command must then find
        // it as uploads/ followed by that name.
        String name = page("image/png").body().split("Saved as: ")[1];
        assertEquals("Image rendered to 1x1 maps.", answer(player, "/imagetomap uploads/" + name));
        // 415 is Unsupported Media Type, the status expected for a non-image upload.
        assertEquals(415, page("text/plain").statusCode());
        // Every non-loopback address of this machine must refuse port 8080, so the page may listen
        // only on loopback.
        NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses).filter(address -> !address.isLoopbackAddress())
            .forEach(address -> assertThrows(ConnectException.class, () -> new Socket(address, 8080)));
    }

    @Test
    void commandsAnswerTheirErrorPaths() throws Exception {
        // A fresh renderer has a null last grid, which the place command must report as a message
        // to the player.
        new ImagePlaceCommand(new ImageRenderer(null)).onCommand(player, null, "", new String[] {"north"});
        assertEquals("No image grid rendered yet.", player.messages.get(player.messages.size() - 1));
        // A plain CommandSender is not a Player, so the render command must refuse it.
        assertEquals("This command can only be used by players.", answer(new CommandSender(), "/imagetomap x"));
        // A directory named like an image cannot be read as one, which exercises the "Error: "
        // reply.
        new File(plugin.getDataFolder(), "folder.png").mkdir();
        answer(player, "/imagetomap test.png");
        // Pairs of a command and the expected start of its reply. A path that climbs out of the
        // data folder must be reported as not found, and UP must be refused even though it is a
        // BlockFace.
        String[] cases = {"/imagetomap", "Usage: /imagetomap <url|filename>",
            "/imagetomap ../../../pom.xml", "File not found.",
            "/imagetomap folder.png", "Error: ",
            "/imagetomapplace", "Usage: /imagetomapplace <north|",
            "/imagetomapplace sideways", "Invalid direction.",
            "/imagetomapplace up", "Invalid direction."};
        for (int i = 0; i < cases.length; i += 2) assertTrue(answer(player, cases[i]).startsWith(cases[i + 1]), cases[i]);
        // Without op, the player fails every permission check, so both commands must refuse.
        player.op = false;
        assertEquals("You don't have permission.", answer(player, "/imagetomap test.png"));
        assertEquals("You lack permission.", answer(player, "/imagetomapplace north"));
        player.op = true;
    }

    @Test
    void registryKeepsMapsByNameAndHandsOutNewIds() {
        // The registry keeps the registered list itself, as the identity check with == shows.
        MapRegistry registry = new MapRegistry(serverFolder);
        registry.register("a", Bukkit.maps);
        assertTrue(registry.isRegistered("a") && registry.getRegistered("a") == Bukkit.maps);
        // The next id must equal the number of maps created so far, since ids in this server start
        // at 0.
        assertEquals(Bukkit.maps.size(), MapRegistry.getNextMapId(Bukkit.world));
    }
}
