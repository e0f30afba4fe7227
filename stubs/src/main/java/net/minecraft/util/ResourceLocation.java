// Stand-in for the game's class of this name (the game can't be had here); only what is called.
package net.minecraft.util;

/**
 * A resource's name, "domain:path"; the domain is "minecraft" when none is given.
 */
public class ResourceLocation {

    /**
     * Unlike the game's class, this stub has no equals or hashCode.
     */
    private final String resourceDomain;
    private final String resourcePath;

    public ResourceLocation(String name) {
        int colon = name.indexOf(':');
        resourceDomain = colon < 0 ? "minecraft" : name.substring(0, colon);
        resourcePath = name.substring(colon + 1);
    }

    public String getResourceDomain() {
        return resourceDomain;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    @Override
    public String toString() {
        return resourceDomain + ":" + resourcePath;
    }
}
