/*
 * Extends the resource-pack screen with one button that cycles the clear-glass mode Off, Regular,
 * All and back to Off. Each press stores the new mode in the manager and in the global settings,
 * then reloads resources.
 */
package com.tortaren.client.util.clearglass;

import com.tortaren.client.TortaRen;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiScreenResourcePacks;

public class GuiResourcePack extends GuiScreenResourcePacks {

    private final ClearGlassManager manager;

    public GuiResourcePack(ClearGlassManager manager, GuiScreen parent) {
        super(parent);
        this.manager = manager;
    }

    @Override
    public void initGui() {
        super.initGui();

        int x = width / 2 + 4;
        // Puts the button 74 pixels above the bottom edge, one row above the screen's bottom
        // padding.
        int y = height - 48 - 26; /* one button-row above bottom padding */

        buttonList.add(new GuiButton(1337, x, y, 150, 20, getButtonText()));
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        // Only id 1337 is handled here; every other button goes to the parent screen.
        if (button.id == 1337) {
            int mode = manager.getDisplayMode();
            // The mode wraps: 2 becomes 3, which resets to 0.
            if (++mode > 2) mode = 0;
            manager.setDisplayMode(mode);

            /* Persist to GlobalSettings */
            String settingValue = mode == 0 ? "OFF" : mode == 1 ? "REGULAR" : "ALL";
            // Unlike syncFromGlobalSettings, nothing here checks for null: the instance, its
            // settings and clearGlass must all exist when the button is pressed.
            TortaRen.getInstance().getGlobalSettings().clearGlass.setValue(settingValue);

            mc.refreshResources();
            button.displayString = getButtonText();
        } else {
            super.actionPerformed(button);
        }
    }

    private String getButtonText() {
        // The default branch covers 0 and any other value, as getActivePack does.
        return switch (manager.getDisplayMode()) {
            case 1  -> "Clear Glass: Regular";
            case 2  -> "Clear Glass: All";
            default -> "Clear Glass: Off";
        };
    }
}
