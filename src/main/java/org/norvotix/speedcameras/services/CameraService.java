/*
 * Keeps the in-memory list of speed cameras and mirrors it in data.yml under
 * "SpeedCameras.<uuid>", storing world, x, y, z, speed_limit and control_distance.
 * loadSpeedCameras rebuilds the list from that file, while addSpeedCamera and removeSpeedCamera
 * update the list and the file together. It also applies base64 head textures, either to an item
 * through reflection or to a placed skull block.
 */
package org.norvotix.speedcameras.services;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import dev.dbassett.skullcreator.SkullCreator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.norvotix.speedcameras.SpeedCameras;
import org.norvotix.speedcameras.model.SpeedCamera;

public class CameraService {
    private final SpeedCameras plugin;
    private List<SpeedCamera> speedCamerasList = new ArrayList<>();
    private YamlConfiguration config;
    private File file;

    public CameraService(JavaPlugin plugin) {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdir();
        }
        // Ensures data.yml exists before loading. If createNewFile fails, the stack trace is
        // printed and loading still proceeds.
        file = new File(plugin.getDataFolder().getPath() + "/data.yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        config = YamlConfiguration.loadConfiguration(file);
        // The parameter is typed JavaPlugin, but it must be a SpeedCameras instance, or this cast
        // throws ClassCastException.
        this.plugin = (SpeedCameras) plugin;
    }

    /*
        This method loads all values from the config file and creates a SpeedCamera object, which is
        than stored into the speedCamerasList list.
     */
    public void loadSpeedCameras() {
        if (getConfig().isSet("SpeedCameras")) {
            // Each key is a camera UUID string, as written by saveSpeedCamera; a non-UUID key
            // makes UUID.fromString throw.
            Set<String> cameras = getConfig().getConfigurationSection("SpeedCameras").getKeys(false);
            for (String camera : cameras) {
                final String PATH = "SpeedCameras." + camera;
                String world = getConfig().getString(PATH + ".location.world");
                double x = getConfig().getDouble(PATH + ".location.x");
                double y = getConfig().getDouble(PATH + ".location.y");
                double z = getConfig().getDouble(PATH + ".location.z");
                // Bukkit.getWorld returns null when the named world is not loaded, leaving the
                // location without a world.
                Location location = new Location(Bukkit.getWorld(world), x, y, z);
                double speedLimit = getConfig().getDouble(PATH + ".speed_limit");
                double controlDistance = getConfig().getDouble(PATH + ".control_distance");
                // Each SpeedCamera starts its repeating tasks in its constructor. The list is not
                // cleared first, so a second call adds duplicate cameras that also run.
                speedCamerasList.add(new SpeedCamera(plugin, UUID.fromString(camera), location, speedLimit, controlDistance));
            }
        }
    }

    /*
        This creates a new SpeedCamera Object, adds it to the speedCamerasList list, sets the Head as
        a SpeedCamera Head with the applied texture and finally, stores the data in the config file.
     */
    public void addSpeedCamera(Location location, double speedLimit, double controlDistance) {
        SpeedCamera speedCamera = new SpeedCamera(plugin, UUID.randomUUID(), location, speedLimit, controlDistance);
        speedCamerasList.add(speedCamera);
        // Resets the block at the location to the idle texture, which assumes a head is placed
        // there.
        setCustomTexturedSkull(location, plugin.getConfigService().getConfig().getString("textures.speed_camera_idle"));
        // Persisted immediately, so the camera survives a restart without a separate save step.
        saveSpeedCamera(speedCamera);
    }

    public void saveSpeedCamera(SpeedCamera speedCamera) {
        final String PATH = "SpeedCameras." + speedCamera.getUuid();
        // The location must have a world, because getWorld().getName() is dereferenced.
        getConfig().set(PATH + ".location.world", speedCamera.getLocation().getWorld().getName());
        getConfig().set(PATH + ".location.x", speedCamera.getLocation().getX());
        getConfig().set(PATH + ".location.y", speedCamera.getLocation().getY());
        getConfig().set(PATH + ".location.z", speedCamera.getLocation().getZ());
        getConfig().set(PATH + ".speed_limit", speedCamera.getSpeedLimit());
        getConfig().set(PATH + ".control_distance", speedCamera.getControlDistance());
        try {
            // The whole file is rewritten. On IOException, only the in-memory state holds the
            // change.
            getConfig().save(getFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void removeSpeedCamera(SpeedCamera speedCamera) {
        // Tasks are cancelled first so that the removed camera stops scanning for players.
        speedCamera.disable();
        speedCamerasList.remove(speedCamera);
        // Setting the section to null deletes the camera's whole entry from the YAML.
        getConfig().set("SpeedCameras." + speedCamera.getUuid(), null);
        try {
            getConfig().save(getFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan using Location.equals, which compares world, x, y, z, yaw and pitch exactly. A
     * broken block at (10, 64, -3) matches a camera stored at 10.0, 64.0, -3.0. Returns null when
     * nothing matches.
     */
    public SpeedCamera getSpeedCameraFromLocation(Location location) {
        for (SpeedCamera speedCamera : speedCamerasList) {
            if (speedCamera.getLocation().equals(location)) {
                return speedCamera;
            }
        }
        return null;
    }

    /*
        Creates a Player Head with the given texture value.
     */
    public ItemStack getCustomTexturedHead(String textureValue) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // A random profile UUID with an empty name carries only the "textures" property holding
        // the base64 value.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "");
        profile.getProperties().put("textures", new Property("textures", textureValue));
        Field profileField;
        try {
            // SkullMeta has no public setter for a GameProfile, so its private "profile" field is
            // set by reflection. On failure the trace is printed and an untextured head is
            // returned.
            profileField = meta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(meta, profile);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
            e.printStackTrace();
        }
        head.setItemMeta(meta);
        return head;
    }

    /*
       Changes the skull texture of a specific skull in the world
    */
    public void setCustomTexturedSkull(Location location, String textureValue) {
        Block block = location.getBlock();
        // The data is cloned before the texture call and re-applied after it. This keeps the
        // head's rotation as before, which the camera's ray-trace direction is read from.
        BlockData blockData = block.getBlockData().clone();
        SkullCreator.blockWithBase64(block, textureValue);
        block.setBlockData(blockData);
    }

    // Getters
    public SpeedCameras getPlugin() {
        return plugin;
    }

    /**
     * Returns the live list, so changes made by callers affect lookups and removals here.
     */
    public List<SpeedCamera> getSpeedCamerasList() {
        return speedCamerasList;
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public File getFile() {
        return file;
    }
}
