/*
 * Supplies in-memory resource packs that replace glass textures with a fully transparent 16×16
 * PNG, chosen by a display mode. init builds two packs: one holding plain glass and the pane top,
 * and one that adds every coloured variant. getActivePack returns the pack for displayMode (0 off,
 * 1 regular, 2 all), or null. syncFromGlobalSettings maps the clearGlass setting string onto that
 * mode, and GuiResourcePack cycles the mode and reloads resources. Until init runs, both pack
 * fields are null, so getActivePack returns null for every mode.
 */
package com.tortaren.client.util.clearglass;

import com.tortaren.client.TortaRen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

public class ClearGlassManager {

    /**
     * Texture paths shared by both {@link #packRegular} and {@link #packAll}.
     */
    private static final Set<String> REGULAR_TEXTURES = new HashSet<>(Arrays.asList(
            "textures/blocks/glass.png",
            "textures/blocks/glass_pane_top.png"
    ));

    /**
     * Regular texture paths plus the glass and pane textures of every colour.
     */
    private static final Set<String> ALL_TEXTURES;
    static {
        // Starting from a copy of the regular set makes ALL_TEXTURES a superset: 2 regular paths
        // plus 16 colours × 2 paths gives 34 entries.
        Set<String> all = new HashSet<>(REGULAR_TEXTURES);
        for (String color : new String[] {
                "white", "orange", "magenta", "light_blue", "yellow", "lime",
                "pink", "gray", "silver", "cyan", "purple", "blue", "brown",
                "green", "red", "black"
        }) {
            all.add("textures/blocks/glass_" + color + ".png");
            all.add("textures/blocks/glass_pane_top_" + color + ".png");
        }
        // Wrapped as unmodifiable because the set is shared by reference with the pack built from
        // it.
        ALL_TEXTURES = Collections.unmodifiableSet(all);
    }

    /**
     * Built once at class load; an IOException inside becomes a RuntimeException and makes class
     * initialisation fail.
     */
    private static final byte[] TRANSPARENT_PNG = buildTransparentPng();

    /**
     * getActivePack treats every value other than 1 and 2 as off.
     */
    public int displayMode = 0;

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /* Two in-memory resource packs, one per category, created at init. */
    private IResourcePack packRegular;
    private IResourcePack packAll;

    public void init() {
        packRegular = new InMemoryClearGlassPack(REGULAR_TEXTURES, "tortaren_clear_glass_regular");
        packAll = new InMemoryClearGlassPack(ALL_TEXTURES, "tortaren_clear_glass_all");
    }

    /**
     * Sync display mode from GlobalSettings.
     */
    public void syncFromGlobalSettings() {
        TortaRen cb = TortaRen.getInstance();
        // If any link in the chain is missing, or the string is none of the three names,
        // displayMode keeps its current value.
        if (cb != null && cb.getGlobalSettings() != null && cb.getGlobalSettings().clearGlass != null) {
            String value = (String) cb.getGlobalSettings().clearGlass.getValue();
            if ("OFF".equals(value)) {
                this.displayMode = 0;
            } else if ("REGULAR".equals(value)) {
                this.displayMode = 1;
            } else if ("ALL".equals(value)) {
                this.displayMode = 2;
            }
        }
    }

    /**
     * Display modes: 0 = off, 1 = regular, 2 = all.
     *
     * @return the resource pack for the current display mode, or {@code null} if off.
     */
    public IResourcePack getActivePack() {
        // For example, mode 2 returns packAll, while 0 or 5 return null.
        if (displayMode == 1) return packRegular;
        if (displayMode == 2) return packAll;
        return null;
    }

    /**
     * Synthesise a 16×16 fully-transparent PNG byte array.
     */
    private static byte[] buildTransparentPng() {
        try {
            // A new TYPE_INT_ARGB image starts with every pixel zero, so alpha is 0 across all 256
            // pixels.
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(img, "PNG", baos);
            return baos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Failed to build transparent PNG for ClearGlass", e);
        }
    }

    /**
     * In-memory resource pack that serves {@link #TRANSPARENT_PNG} for each of its texture paths.
     */
    private static final class InMemoryClearGlassPack implements IResourcePack {

        /**
         * Only the "minecraft" domain is served, which is also the domain resourceExists checks.
         */
        private static final Set<String> DOMAIN = Collections.singleton("minecraft");

        private final Set<String> texturePaths;  // full path e.g. "textures/blocks/glass.png"
        private final String packName;

        InMemoryClearGlassPack(Set<String> texturePaths, String packName) {
            this.texturePaths = texturePaths;
            this.packName = packName;
        }

        @Override
        public InputStream getInputStream(ResourceLocation loc) throws IOException {
            // A new stream for each call gives each reader its own position over the shared bytes.
            if (resourceExists(loc)) {
                // Fresh ByteArrayInputStream wrapping the shared static byte[].
                return new ByteArrayInputStream(TRANSPARENT_PNG);
            }
            // Paths outside this pack's set are reported as missing, not as empty streams.
            throw new FileNotFoundException(loc.toString());
        }

        @Override
        public boolean resourceExists(ResourceLocation loc) {
            // Both domain and exact path must match: "minecraft:textures/blocks/glass_red.png"
            // exists only in the pack built from ALL_TEXTURES.
            return "minecraft".equals(loc.getResourceDomain())
                    && texturePaths.contains(loc.getResourcePath());
        }

        @Override
        public Set getResourceDomains() {
            return DOMAIN;
        }

        @Override
        public IMetadataSection getPackMetadata(IMetadataSerializer ser, String section)
                throws IOException {
            // The pack has no metadata sections, and getPackImage returns no icon.
            return null;
        }

        @Override
        public BufferedImage getPackImage() throws IOException {
            return null;
        }

        @Override
        public String getPackName() {
            return packName;
        }
    }
}
