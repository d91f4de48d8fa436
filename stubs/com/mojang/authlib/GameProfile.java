// Stand-in for Mojang's authlib, which is not served here.
package com.mojang.authlib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.properties.Property;

public class GameProfile {
    private final UUID id;
    private final String name;
    private final Map<String, Property> properties = new HashMap<>();

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * This stub returns a plain map with one property per name, whereas authlib returns a
     * PropertyMap multimap.
     */
    public Map<String, Property> getProperties() {
        return properties;
    }
}
