// Stand-in for the game's client class (the game can't be had here): no game runs behind it.
package net.minecraft.client;

public class Minecraft {

    /**
     * The game reloads its resources here; the stand-in has no resources to reload.
     */
    public void refreshResources() {
    }
}
