// Stand-in for the game's resource pack screen (the game can't be had here): no packs are listed.
package net.minecraft.client.gui;

public class GuiScreenResourcePacks extends GuiScreen {

    /**
     * The stand-in never closes, so it keeps no parent to return to.
     */
    public GuiScreenResourcePacks(GuiScreen parent) {
    }
}
