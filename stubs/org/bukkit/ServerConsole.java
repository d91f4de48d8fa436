// Stand-in for the console of a Minecraft server, which is not served here: the start of SpeedCameras.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.StandInEconomy;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerConsole {

    public static JavaPlugin start(Server server, boolean vault) throws IOException, ReflectiveOperationException {
        server.createWorld("world");
        if (vault) {
            JavaPlugin vaultPlugin = new JavaPlugin();
            vaultPlugin.init(server, new PluginDescriptionFile(Map.of("name", "Vault")), new File("plugins/Vault"));
            server.getPluginManager().addPlugin(vaultPlugin);
            server.getServicesManager().register(Economy.class, new StandInEconomy());
        }
        return server.loadPlugin();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        JavaPlugin plugin = start(server, !Arrays.asList(args).contains("no-vault"));
        World world = server.getWorld("world");
        RegisteredServiceProvider<Economy> vault = server.getServicesManager().getRegistration(Economy.class);
        Map<String, Player> players = new HashMap<>();
        Player player = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            String[] words = line.split(" ");
            try {
                switch (words[0]) {
                    case "join" -> {
                        player = server.addPlayer(words[1], new Location(world, 0.5, 64, 0.5), Arrays.copyOfRange(words, 2, words.length));
                        players.put(words[1], player);
                    }
                    case "as" -> player = players.get(words[1]);
                    case "set" -> {
                        Block block = blockAt(world, words);
                        block.setType(Material.valueOf(words[4]));
                        if (words.length > 5) {
                            block.getBlockData().setRotation(BlockFace.valueOf(words[5]));
                        }
                    }
                    case "get" -> {
                        Block block = blockAt(world, words);
                        System.out.println(block.getType() + " " + block.getBlockData().getRotation()
                                + (block.getState() instanceof Skull skull ? " " + skull.getTexture() : ""));
                    }
                    case "look" -> player.lookAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    case "move" -> player.move(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
                    case "sneak" -> player.setSneaking(Boolean.parseBoolean(words[1]));
                    case "break" -> server.breakBlock(player, blockAt(world, words));
                    case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                    case "balance" -> System.out.println(vault == null ? "No economy" : ((StandInEconomy) vault.getProvider()).getBalance(player));
                    case "tab" -> System.out.println(server.tabComplete(player, line.substring(4)));
                    default -> {
                        // Lines starting with a slash run as commands sent by the player chosen by
                        // the last join or as line, while a real server console sends its commands
                        // as the console itself, not as a player.
                        if (line.startsWith("/")) {
                            server.dispatchCommand(player, line.substring(1));
                        } else {
                            System.out.println("Unknown line: " + line);
                        }
                    }
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        plugin.onDisable();
    }

    private static Block blockAt(World world, String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}
