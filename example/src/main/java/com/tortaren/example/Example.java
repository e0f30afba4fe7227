/*
 * Runs the client as the game would and prints the Clear Glass button's place and label. After
 * each of three presses it prints the label, the stored setting, the active pack and, for plain
 * and red glass, the set of alpha values in each served image. It then polls raw mouse input and
 * shows a lazily loaded greeting before and after its load. Last, it reports the byte size of each
 * agent resource named on the command line.
 */
package com.tortaren.example;

import com.tortaren.client.TortaRen;
import com.tortaren.client.util.LazyLoadBase;
import com.tortaren.client.util.RawInputHandler;
import com.tortaren.client.util.cbagent.CBAgentResources;
import com.tortaren.client.util.clearglass.ClearGlassManager;
import com.tortaren.client.util.clearglass.GuiResourcePack;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.util.ResourceLocation;

/**
 * Plays the game's part: starts the client, presses the Clear Glass button on the resource pack
 * screen, reads the mouse, and uses the client's lazy loading and the agent's resources.
 */
public class Example {

    /** Loads a greeting on a virtual thread. */
    static class Greeting extends LazyLoadBase<String> {
        @Override
        protected void load() {
            // Thread.currentThread() names the thread that runs load, so the printout shows where
            // the loading happened.
            cache = "hello from " + Thread.currentThread();
        }

        /**
         * Joins the loader thread inherited from LazyLoadBase; once it returns, get gives the
         * loaded greeting.
         */
        void awaitLoad() throws InterruptedException {
            thread.join();
        }
    }

    public static void main(String[] args) throws Exception {
        TortaRen.start();
        TortaRen client = TortaRen.getInstance();
        ClearGlassManager manager = client.getClearGlassManager();

        GuiResourcePack screen = new GuiResourcePack(manager, null);
        screen.setWorldAndResolution(new Minecraft(), 854, 480);
        // Takes the last button in the list as the Clear Glass button.
        GuiButton button = screen.buttonList.get(screen.buttonList.size() - 1);
        System.out.printf("%s at x %d, y %d, %d x %d%n", button.displayString,
                button.xPosition, button.yPosition, button.width, button.height);

        // Three presses cycle the mode from OFF through REGULAR and ALL back to OFF, so the last
        // press shows no active pack.
        for (int press = 1; press <= 3; press++) {
            screen.mouseClicked(button.xPosition + 1, button.yPosition + 1, 0);
            IResourcePack pack = manager.getActivePack();
            System.out.printf("press %d: %s, clearGlass %s, active pack %s%n", press,
                    button.displayString, client.getGlobalSettings().clearGlass.getValue(),
                    pack == null ? "none" : pack.getPackName());
            for (String path : new String[] {"textures/blocks/glass.png", "textures/blocks/glass_red.png"}) {
                ResourceLocation location = new ResourceLocation(path);
                // With no pack, or with a path the pack does not serve, nothing is opened; under
                // REGULAR this skips the red glass.
                if (pack == null || !pack.resourceExists(location)) {
                    System.out.println("  " + path + ": not served");
                    continue;
                }
                try (InputStream in = pack.getInputStream(location)) {
                    BufferedImage image = ImageIO.read(in);
                    // A TreeSet keeps each distinct alpha once and in order, so a fully
                    // transparent image prints as [0].
                    Set<Integer> alphas = new TreeSet<>();
                    for (int x = 0; x < image.getWidth(); x++) {
                        for (int y = 0; y < image.getHeight(); y++) {
                            alphas.add(image.getRGB(x, y) >>> 24);
                        }
                    }
                    System.out.printf("  %s: %d x %d, alpha of its pixels %s%n", path,
                            image.getWidth(), image.getHeight(), alphas);
                }
            }
        }

        // Where raw input is unsupported, poll reads nothing and both deltas print as 0.
        RawInputHandler.poll();
        System.out.printf("raw input supported %b: dx %d, dy %d%n", RawInputHandler.isSupported(),
                RawInputHandler.getAndResetDX(), RawInputHandler.getAndResetDY());

        Greeting greeting = new Greeting();
        // This first get may print null, because the load runs on another thread; the second get
        // comes after awaitLoad has joined that thread.
        System.out.println("lazy value at first: " + greeting.get());
        greeting.awaitLoad();
        System.out.println("lazy value once loaded: " + greeting.get());

        for (String name : args) {
            // getBytesNative runs only when existsBytes is true, since it gives null for an absent
            // name and .length would then throw.
            boolean exists = CBAgentResources.existsBytes(name);
            System.out.println("agent resource " + name + ": exists " + exists
                    + (exists ? ", " + CBAgentResources.getBytesNative(name).length + " bytes" : ""));
        }
    }
}
