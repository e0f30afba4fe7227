// Stand-in for the game's class of this name (the game can't be had here): nothing is drawn.
package net.minecraft.client.gui;

public class GuiButton {

    public int id;
    public int xPosition;
    public int yPosition;
    public int width;
    public int height;
    public String displayString;

    public GuiButton(int id, int x, int y, int width, int height, String displayString) {
        this.id = id;
        this.xPosition = x;
        this.yPosition = y;
        this.width = width;
        this.height = height;
        this.displayString = displayString;
    }
}
