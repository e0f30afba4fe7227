/*
 * Drives ClearGlassManager through the clearGlass setting and through the button on
 * GuiResourcePack, checking the display mode number, the button label and the pack each mode
 * serves. Each test starts the client afresh, so the setting begins at OFF.
 */
package com.tortaren.client.util.clearglass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortaren.client.TortaRen;
import com.tortaren.client.config.Setting;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClearGlassTest {

    private ClearGlassManager manager;
    private Setting clearGlass;

    /**
     * Starting again replaces the static instance, so the manager and setting read here belong to
     * this test alone.
     */
    @BeforeEach
    void start() {
        TortaRen.start();
        manager = TortaRen.getInstance().getClearGlassManager();
        clearGlass = TortaRen.getInstance().getGlobalSettings().clearGlass;
    }

    /**
     * Writes the mode, syncs the manager from it and returns the pack the manager now offers,
     * which is null for OFF.
     */
    private IResourcePack packFor(String setting) {
        clearGlass.setValue(setting);
        manager.syncFromGlobalSettings();
        return manager.getActivePack();
    }

    private static boolean serves(IResourcePack pack, String name) {
        return pack.resourceExists(new ResourceLocation(name));
    }

    @Test
    void modeFollowsTheSetting() {
        // The modes map to display numbers as OFF 0, REGULAR 1 and ALL 2.
        packFor("REGULAR");
        assertEquals(1, manager.getDisplayMode());
        packFor("ALL");
        assertEquals(2, manager.getDisplayMode());
        packFor("OFF");
        assertEquals(0, manager.getDisplayMode());

        // An unknown value such as SOME leaves the previous mode, here ALL with number 2, in
        // place.
        packFor("ALL");
        packFor("SOME");
        assertEquals(2, manager.getDisplayMode());
    }

    @Test
    void buttonCyclesTheModeAndTheSetting() {
        // setWorldAndResolution clears the button list and runs initGui, so the Clear Glass button
        // must be the first one initGui adds.
        GuiResourcePack screen = new GuiResourcePack(manager, null);
        screen.setWorldAndResolution(new Minecraft(), 854, 480);
        GuiButton button = screen.buttonList.get(0);
        // On an 854 by 480 screen, the expected x of 431 is 4 right of the centre at 427, and the
        // bottom edge at 426 leaves 54 below the button.
        assertEquals(431, button.xPosition);
        assertEquals(406, button.yPosition);
        assertEquals(150, button.width);
        assertEquals(20, button.height);
        assertEquals("Clear Glass: Off", button.displayString);

        for (String value : new String[] {"Regular", "All", "Off"}) {
            // A click one pixel inside the top-left corner passes GuiScreen's bounds test. Each
            // click advances one step, Off to Regular to All and back to Off, and stores the label
            // in upper case in the setting.
            screen.mouseClicked(button.xPosition + 1, button.yPosition + 1, 0);
            assertEquals("Clear Glass: " + value, button.displayString);
            assertEquals(value.toUpperCase(), clearGlass.getValue());
        }
    }

    @Test
    void packsServeTransparentGlass() throws Exception {
        // OFF offers no pack at all.
        assertNull(packFor("OFF"));

        IResourcePack regular = packFor("REGULAR");
        for (String name : new String[] {"textures/blocks/glass.png", "textures/blocks/glass_pane_top.png"}) {
            try (InputStream in = regular.getInputStream(new ResourceLocation(name))) {
                BufferedImage image = ImageIO.read(in);
                assertEquals(16, image.getWidth());
                assertEquals(16, image.getHeight());
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        // Shifting the ARGB value right by 24 leaves only the alpha, so every
                        // pixel of both 16 by 16 textures must be fully transparent.
                        assertEquals(0, image.getRGB(x, y) >>> 24);
                    }
                }
            }
        }
        // REGULAR serves only the plain glass textures: a coloured one is reported absent, and
        // opening it throws FileNotFoundException.
        assertFalse(serves(regular, "textures/blocks/glass_red.png"));
        assertThrows(FileNotFoundException.class,
                () -> regular.getInputStream(new ResourceLocation("textures/blocks/glass_red.png")));
        // A name without a domain resolves to minecraft, and the realms domain for the same path
        // is refused.
        assertFalse(serves(regular, "realms:textures/blocks/glass.png"));

        IResourcePack all = packFor("ALL");
        // ALL adds the coloured glass and pane textures, still only in the minecraft domain.
        assertTrue(serves(all, "textures/blocks/glass_red.png"));
        assertTrue(serves(all, "textures/blocks/glass_pane_top_red.png"));
        assertFalse(serves(all, "realms:textures/blocks/glass_red.png"));
    }
}
