// Stand-in for the game's class of this name (the game can't be had here): nothing is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen {

    public Minecraft mc;
    public int width;
    public int height;
    public List<GuiButton> buttonList = new ArrayList<>();

    /**
     * The game calls this when it shows the screen at a size.
     */
    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.width = width;
        this.height = height;
        buttonList.clear();
        initGui();
    }

    public void initGui() {
    }

    /**
     * A click at x, y presses the button under it.
     */
    public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
        // Any mouseButton presses a button here, whereas the game presses only on a left click
        // (0).
        for (GuiButton button : buttonList) {
            if (mouseX >= button.xPosition && mouseX < button.xPosition + button.width
                    && mouseY >= button.yPosition && mouseY < button.yPosition + button.height) {
                actionPerformed(button);
            }
        }
    }

    protected void actionPerformed(GuiButton button) {
    }
}
