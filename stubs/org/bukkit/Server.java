// Stand-in for the Bukkit API of a Minecraft server, which is not served here.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Logger logger = Logger.getLogger("Server");
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public Server(File folder) {
        this.folder = folder;
        // This stub replaces the Bukkit singleton on every construction, whereas Bukkit.setServer
        // throws once a server is already set.
        Bukkit.setServer(this);
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Player addPlayer(String name, Location location, String... permissions) {
        Player player = new Player(name, location, Set.of(permissions));
        location.getWorld().getPlayers().add(player);
        return player;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = find(sender, words[0]);
        // This stub calls the executor directly. Bukkit first tests the command's permission and
        // sends the usage message when onCommand returns false.
        return command != null && command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = find(sender, words[0]);
        return command == null ? List.of() : command.getExecutor().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand find(CommandSender sender, String name) {
        PluginCommand command = commands.get(name);
        if (command == null) {
            sender.sendMessage("Unknown command");
        }
        return command;
    }

    public BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                try {
                    task.runAt(currentTick);
                } catch (RuntimeException e) {
                    logger.log(Level.WARNING, "A scheduled task threw an exception", e);
                }
            }
            tasks.removeIf(BukkitTask::isDone);
        }
    }

    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
    }
}
