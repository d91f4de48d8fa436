/*
 * Exercises the SpeedCameras plugin end to end on the test Server. Before each test, start boots a
 * fresh server and plugin in a temporary folder and places an admin looking at a player head. Each
 * test then runs commands, moves players, advances ticks or breaks blocks. Chat lines are compared
 * whole against the plugin's own message texts, and saved state is checked by reading the YAML
 * files back from disk. Records from the plugin and server loggers are gathered in LOG so a test
 * can show that nothing but the loading line was logged. The helpers read the fields that start
 * sets, so they work only after start has run.
 */
package org.norvotix.speedcameras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.StandInEconomy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.ServerConsole;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SpeedCamerasTest {
    /**
     * The handler is added once for the whole JVM because loggers keep their handlers between
     * tests. start clears LOG instead of adding another handler.
     */
    private static final Logger LOGGER = Logger.getLogger("SpeedCameras");
    private static final List<String> LOG = new ArrayList<>();
    /**
     * These are the textures the camera head is expected to show while resting and while flashing,
     * as read by texture().
     */
    private static final String IDLE = "placeholder-idle";
    private static final String ACTIVATED = "placeholder-activated";

    static {
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                LOG.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        LOGGER.addHandler(handler);
        // The Server logger is where tick reports scheduled tasks that threw, so a LOG holding
        // only the loading line shows that no task failed.
        Logger.getLogger("Server").addHandler(handler);
    }

    /**
     * JUnit gives each test a new empty folder. Calling start again within one test reuses that
     * folder, which is how a restart finds the saved files.
     */
    @TempDir
    File folder;
    private Server server;
    private World world;
    private SpeedCameras plugin;
    private Player admin;
    private Block head;

    @BeforeEach
    void start() throws Exception {
        start(true);
    }

    /**
     * Clears LOG first, so records from an earlier start in the same test do not count. It then
     * puts the admin at (0.5, 64, 0.5) facing a player head at block (0, 64, 3), 2.5 blocks ahead
     * along z. start(false) leads to the log line that Vault is missing.
     */
    private void start(boolean vault) throws Exception {
        LOG.clear();
        server = new Server(folder);
        plugin = (SpeedCameras) ServerConsole.start(server, vault);
        world = server.getWorld("world");
        // Only the admin gets speedcameras.admin; players added with no permissions act as guests.
        admin = server.addPlayer("admin", new Location(world, 0.5, 64, 0.5), "speedcameras.admin");
        head = world.getBlockAt(0, 64, 3);
        head.setType(Material.PLAYER_HEAD);
        admin.lookAt(0, 64, 3);
    }

    /**
     * Returns the player's last chat line. A command that sends no reply therefore yields the
     * previous line, or null if there is none.
     */
    private String run(Player player, String line) {
        server.dispatchCommand(player, line);
        return player.getMessages().isEmpty() ? null : player.getMessages().get(player.getMessages().size() - 1);
    }

    /**
     * Looks the text up through the plugin, so expected lines follow edits to messages.yml once a
     * reload or restart has read them.
     */
    private String message(String key) {
        return plugin.getMessageService().getMessage(key, true);
    }

    private YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name));
    }

    /**
     * Writes straight to disk. The plugin sees the change only after a reload or a restart, which
     * the tests run next.
     */
    private void edit(String name, String path, Object value) throws Exception {
        YamlConfiguration config = file(name);
        config.set(path, value);
        config.save(new File(plugin.getDataFolder(), name));
    }

    /**
     * Takes the first camera key in data.yml, so it assumes a single saved camera. It throws a
     * NullPointerException when the SpeedCameras section is absent.
     */
    private String camera() {
        return "SpeedCameras." + file("data.yml").getConfigurationSection("SpeedCameras").getKeys(false).iterator().next();
    }

    private String texture() {
        return ((Skull) head.getState()).getTexture();
    }

    /**
     * A player who was never charged reads as 0.0.
     */
    private double balance(Player player) {
        return ((StandInEconomy) server.getServicesManager().getRegistration(Economy.class).getProvider()).getBalance(player);
    }

    // The camera looks and forgets at tick 1; the player then passes and is looked at in tick 6.
    private Player speedPast(double speed, String... permissions) {
        server.tick(1);
        // Each call adds a new player named speeder, so every call gives a separate player.
        Player speeder = server.addPlayer("speeder", new Location(world, 0.5, 64, 5.5), permissions);
        // One move covers speed / 20 blocks, which is one tick of travel at that many blocks per
        // second. For example, speed 20 moves the player from z 5.5 to 6.5.
        speeder.move(new Location(world, 0.5, 64, 5.5 + speed / 20));
        server.tick(5);
        return speeder;
    }

    /**
     * Counts the headline line of the speeding report, which a caught player receives once per
     * catch.
     */
    private long caught(Player player) {
        return player.getMessages().stream().filter(message("speeding_info.info")::equals).count();
    }

    @Test
    void enableLogsWritesFilesAndFindsVault() {
        // Exactly one record means that enabling logged no warning.
        assertEquals(List.of("Loading SpeedCameras v1.0 by Norvotix"), LOG);
        for (String name : List.of("config.yml", "messages.yml", "data.yml")) {
            // The files sit under plugins/SpeedCameras because Server.loadPlugin names the data
            // folder after the plugin.
            assertTrue(new File(folder, "plugins/SpeedCameras/" + name).isFile(), name);
        }
        assertTrue(plugin.getEconomy() instanceof StandInEconomy);
    }

    @Test
    void restartKeepsCamerasAndEditedFiles() throws Exception {
        run(admin, "speedcameras addCamera 10");
        edit("messages.yml", "prefix", "[Edited]");
        // The edit lands between the two starts, so the second start must read the camera back
        // from data.yml and the prefix from messages.yml.
        start(true);
        run(admin, "speedcameras info");
        // Index 0 is the info reply because start made a new admin with an empty message list.
        assertEquals(message("commands.info.succesfully"), admin.getMessages().get(0));
        assertTrue(admin.getMessages().get(0).startsWith("[Edited] "));
    }

    @Test
    void addCameraMakesTheHeadACameraAndSavesIt() {
        // The rotation set before the command must survive the texture change that addCamera
        // makes.
        head.getBlockData().setRotation(BlockFace.EAST);
        // The unreadable second argument x still leads to a saved control distance of 10, as the
        // values below show.
        assertEquals(message("commands.add_camera.succesfully"), run(admin, "speedcameras addCamera 10 x"));
        assertEquals(IDLE, texture());
        assertEquals(BlockFace.EAST, head.getBlockData().getRotation());
        YamlConfiguration data = file("data.yml");
        String path = camera();
        // The camera is stored at the block corner (0, 64, 3), not at the centre of the head.
        assertEquals(List.of("world", 0.0, 64.0, 3.0, 10.0, 10.0), Arrays.asList(data.getString(path + ".location.world"),
                data.getDouble(path + ".location.x"), data.getDouble(path + ".location.y"), data.getDouble(path + ".location.z"),
                data.getDouble(path + ".speed_limit"), data.getDouble(path + ".control_distance")));
    }

    @Test
    void addCameraErrors() {
        assertEquals(message("commands.add_camera.no_speed_limit_given"), run(admin, "speedcameras addCamera"));
        // 7.5 is refused just like a missing value, so the speed limit must parse as a whole
        // number.
        assertEquals(message("commands.add_camera.no_speed_limit_given"), run(admin, "speedcameras addCamera 7.5"));
        run(admin, "speedcameras addCamera 10");
        assertEquals(message("commands.add_camera.camera_already_at_location"), run(admin, "speedcameras addCamera 10"));
        head.setType(Material.STONE);
        assertEquals(message("commands.add_camera.block_must_be_a_player_head"), run(admin, "speedcameras addCamera 10"));
        // Looking straight up targets a block that was never made a head, which gives the same
        // error as stone.
        admin.lookAt(0, 90, 0);
        assertEquals(message("commands.add_camera.block_must_be_a_player_head"), run(admin, "speedcameras addCamera 10"));
    }

    @Test
    void infoShowsTheCamera() {
        assertEquals(message("commands.info.no_camera_found"), run(admin, "speedcameras info"));
        run(admin, "speedcameras addCamera 1234 8");
        run(admin, "speedcameras info");
        // Messages 0 and 1 are the no-camera reply and the add confirmation, hence subList(2, 5).
        // The speed shows dot grouping and comma decimals as 1.234,00, while the control distance
        // shows the raw double 8.0.
        assertEquals(List.of(message("commands.info.succesfully"),
                message("commands.info.speed_limit_info").replace("{speed}", "1.234,00"),
                message("commands.info.control_distance").replace("{blocks}", "8.0")),
                admin.getMessages().subList(2, 5));
    }

    @Test
    void setSpeedLimitChangesAndSavesIt() {
        assertEquals(message("commands.set_speed_limit.no_camera_found"), run(admin, "speedcameras setSpeedLimit 20"));
        run(admin, "speedcameras addCamera 10");
        assertEquals(message("commands.set_speed_limit.no_speed_limit_given"), run(admin, "speedcameras setSpeedLimit fast"));
        assertEquals(message("commands.set_speed_limit.succesfully").replace("{speed}", "20,00"), run(admin, "speedcameras setSpeedLimit 20"));
        // The value is read back from disk, so the change is saved when the command runs.
        assertEquals(20.0, file("data.yml").getDouble(camera() + ".speed_limit"));
    }

    @Test
    void setControlDistanceChangesAndSavesIt() {
        assertEquals(message("commands.set_control_distance.no_camera_found"), run(admin, "speedcameras setControlDistance 2"));
        run(admin, "speedcameras addCamera 10");
        assertEquals(message("commands.set_control_distance.no_control_distance_given"), run(admin, "speedcameras setControlDistance"));
        assertEquals(message("commands.set_control_distance.succesfully").replace("{blocks}", "2,00"), run(admin, "speedcameras setControlDistance 2"));
        assertEquals(2.0, file("data.yml").getDouble(camera() + ".control_distance"));
        // The speeder ends near z 6.5, more than 2 blocks from the head at z 3, so it is not
        // caught.
        assertEquals(0, caught(speedPast(20)));
    }

    @Test
    void reloadTakesEditsAndStopsTheOldTimers() throws Exception {
        run(admin, "speedcameras addCamera 10");
        edit("messages.yml", "reload", "Edited reload");
        // Tickets are turned off on disk before the reload, so the zero balance below shows that
        // the reload read config.yml.
        edit("config.yml", "tickets.enabled", false);
        assertTrue(run(admin, "speedcameras reload").endsWith(" Edited reload"));
        Player speeder = speedPast(20);
        assertEquals(1, caught(speeder));
        assertEquals(0, balance(speeder));
    }

    @Test
    void tabCompletion() {
        // tabComplete splits with limit -1, so the trailing space leaves an empty last word and
        // the first argument is completed.
        assertEquals(List.of("addCamera", "info", "setSpeedLimit", "setControlDistance", "reload"), server.tabComplete(admin, "speedcameras "));
        assertEquals(List.of("[speed]"), server.tabComplete(admin, "speedcameras addCamera "));
        // A partly typed number still completes to the speed hint.
        assertEquals(List.of("[speed]"), server.tabComplete(admin, "speedcameras setSpeedLimit 1"));
        assertEquals(List.of("[control distance]"), server.tabComplete(admin, "speedcameras setControlDistance "));
        // The second argument of addCamera is completed as the control distance.
        assertEquals(List.of("[control distance]"), server.tabComplete(admin, "speedcameras addCamera 10 "));
        assertEquals(List.of(), server.tabComplete(admin, "speedcameras info "));
    }

    @Test
    void onlyAdminsWithASubcommandAreHeard() {
        List<String> replies = new ArrayList<>();
        CommandSender console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                replies.add(message);
            }

            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
        Player guest = server.addPlayer("guest", new Location(world, 0.5, 64, 0.5));
        guest.lookAt(0, 64, 3);
        // The console holds every permission yet gets no reply. The guest lacks
        // speedcameras.admin, and the admin sends no subcommand; none of the three saves anything.
        server.dispatchCommand(console, "speedcameras addCamera 10");
        server.dispatchCommand(guest, "speedcameras addCamera 10");
        server.dispatchCommand(admin, "speedcameras");
        assertEquals(List.of(), replies);
        assertEquals(List.of(), guest.getMessages());
        assertEquals(List.of(), admin.getMessages());
        assertFalse(file("data.yml").isSet("SpeedCameras"));
        assertEquals(List.of(), server.tabComplete(console, "speedcameras "));
        assertEquals(List.of(), server.tabComplete(guest, "speedcameras "));
    }

    @Test
    void sneakingAdminsRemoveCamerasByBreaking() {
        run(admin, "speedcameras addCamera 10");
        Player guest = server.addPlayer("guest", new Location(world, 0.5, 64, 0.5));
        // Without sneaking, the break is cancelled and the head remains. The warning is message 1
        // because message 0 is the add confirmation.
        server.breakBlock(admin, head);
        assertEquals(message("general.sneak_to_remove_camera"), admin.getMessages().get(1));
        assertEquals(Material.PLAYER_HEAD, head.getType());
        admin.setSneaking(true);
        server.breakBlock(admin, head);
        assertEquals(message("general.removed_camera"), admin.getMessages().get(2));
        assertEquals(Material.AIR, head.getType());
        assertTrue(file("data.yml").getConfigurationSection("SpeedCameras").getKeys(false).isEmpty());
        // Restoring the block type does not bring the camera back, as both info and a fresh pass
        // show.
        head.setType(Material.PLAYER_HEAD);
        assertEquals(message("commands.info.no_camera_found"), run(admin, "speedcameras info"));
        assertEquals(0, caught(speedPast(20)));

        run(admin, "speedcameras addCamera 10");
        // A guest's break goes through with no message, and the saved camera entry stays in
        // data.yml.
        server.breakBlock(guest, head);
        assertEquals(List.of(), guest.getMessages());
        assertEquals(Material.AIR, head.getType());
        assertEquals(1, file("data.yml").getConfigurationSection("SpeedCameras").getKeys(false).size());
    }

    @Test
    void movesStoreTheHorizontalSpeed() {
        // The move covers 0.15 along x and 0.2 along z, which is 0.25 blocks; times 20 this gives
        // 5.0. The 6-block climb is ignored.
        admin.move(new Location(world, 0.65, 70, 0.7));
        assertEquals(5.0, plugin.getPlayerMovementListener().getPlayerSpeedList().get(admin.getUniqueId()), 1e-9);
    }

    @Test
    void aSpeederIsToldAndFlashed() {
        run(admin, "speedcameras addCamera 10");
        Player speeder = speedPast(20);
        assertEquals(List.of(message("speeding_info.info"),
                message("speeding_info.speed_limit").replace("{speed}", "10,00"),
                message("speeding_info.your_speed").replace("{speed}", "20,00")), speeder.getMessages().subList(0, 3));
        // The first texture is read right after the catch, and each loop pass adds one tick. The
        // result is activated, activated, idle, idle, activated, activated, idle: two flashes of
        // two ticks each.
        List<String> textures = new ArrayList<>(List.of(texture()));
        for (int tick = 0; tick < 6; tick++) {
            server.tick(1);
            textures.add(texture());
        }
        assertEquals(List.of(ACTIVATED, ACTIVATED, IDLE, IDLE, ACTIVATED, ACTIVATED, IDLE), textures);
        List<PotionEffect> effects = speeder.getPotionEffects();
        // The catch gives two blindness effects, each 20 ticks long.
        assertEquals(2, effects.size());
        assertTrue(effects.stream().allMatch(effect -> effect.getType() == PotionEffectType.BLINDNESS && effect.getDuration() == 20));
    }

    @Test
    void ignoredStillAndAtTheLimitPlayersPass() {
        run(admin, "speedcameras addCamera 10");
        // The ignore permission lets the player pass at 40. It is then moved to (20, 64, 20), far
        // outside the 10-block control distance, before later ticks run.
        Player ignored = speedPast(40, "speedcameras.ignore");
        ignored.move(new Location(world, 20, 64, 20));
        assertEquals(0, caught(ignored));
        // Moving at exactly the limit of 10 is not speeding.
        assertEquals(0, caught(speedPast(10)));
        // A player who never moves has no stored speed and is not caught.
        Player still = server.addPlayer("still", new Location(world, 0.5, 64, 4.5));
        server.tick(5);
        assertEquals(0, caught(still));
        // The log still holds only the loading line, and the head shows the idle texture at the
        // end.
        assertEquals(List.of("Loading SpeedCameras v1.0 by Norvotix"), LOG);
        assertEquals(IDLE, texture());
    }

    @Test
    void aSpeederIsCaughtOncePerCooldown() {
        run(admin, "speedcameras addCamera 10");
        Player speeder = speedPast(20);
        // Tick 6 plus 94 is tick 100, and there is still one catch. Six more ticks, to 106, bring
        // the second catch, since the speeder keeps its stored speed of 20.
        server.tick(94);
        assertEquals(1, caught(speeder));
        server.tick(6);
        assertEquals(2, caught(speeder));
    }

    @Test
    void aSpeederPaysTheTicket() {
        run(admin, "speedcameras addCamera 10");
        Player speeder = speedPast(20);
        // The default prices charge 200 at speed 20 against a limit of 10. The charge line is the
        // fourth message, after the three speeding lines.
        assertEquals(-200, balance(speeder));
        assertEquals(message("speeding_info.charged").replace("{price}", "200,00"), speeder.getMessages().get(3));
    }

    @ParameterizedTest
    @CsvSource({"'0 50,5 100,10 200', 17, -100", "'5 100,10 200', 12, -100", "'', 20, 0"})
    void theHighestThresholdReachedSetsThePrice(String prices, double speed, double balance) throws Exception {
        // Each CSV cell holds comma-separated "threshold price" pairs, which are stored as a YAML
        // list. An empty cell stores an empty list, and the speeder is then charged nothing.
        edit("config.yml", "tickets.prices", prices.isEmpty() ? List.of() : List.of(prices.split(",")));
        // The reload runs before the camera is placed, so the new price list is in force for the
        // pass.
        run(admin, "speedcameras reload");
        run(admin, "speedcameras addCamera 10");
        assertEquals(balance, balance(speedPast(speed)));
    }

    @Test
    void withoutVaultNobodyIsCharged() throws Exception {
        // Restarts without an economy in the same folder.
        start(false);
        assertTrue(LOG.contains("Ticket-System disabled due Plugin Vault is not installed!"));
        run(admin, "speedcameras addCamera 10");
        Player speeder = speedPast(20);
        assertEquals(1, caught(speeder));
        // Only the three speeding lines arrive; no charge line follows.
        assertEquals(3, speeder.getMessages().size());
    }

    @Test
    void texturedHeadCarriesTheTextureInItsProfile() {
        // Builds a head item from a texture value, and the assertions below find that value in the
        // profile's textures property.
        ItemStack item = plugin.getCameraService().getCustomTexturedHead("texture-value");
        assertEquals(Material.PLAYER_HEAD, item.getType());
        GameProfile profile = ((SkullMeta) item.getItemMeta()).getProfile();
        assertEquals("texture-value", profile.getProperties().get("textures").getValue());
    }
}
