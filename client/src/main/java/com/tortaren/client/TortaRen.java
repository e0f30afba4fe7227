package com.tortaren.client;

import com.tortaren.client.config.GlobalSettings;
import com.tortaren.client.util.RawInputHandler;
import com.tortaren.client.util.clearglass.ClearGlassManager;

/**
 * The client's main class; the game starts it once its display is made.
 */
public class TortaRen {

    private static TortaRen instance;

    private final GlobalSettings globalSettings = new GlobalSettings();

    private final ClearGlassManager clearGlassManager = new ClearGlassManager();

    /**
     * Starts the client: its settings, Clear Glass and raw mouse input.
     */
    public static void start() {
        // start always builds a new client, replacing any earlier instance and its settings, so
        // each start begins from "OFF". Tests rely on this by calling start before every case.
        instance = new TortaRen();
        instance.clearGlassManager.init();
        instance.clearGlassManager.syncFromGlobalSettings();
        // RawInputHandler state is static, so it outlives a replaced instance. Once a registration
        // has succeeded, a later start does not register again.
        RawInputHandler.initialize();
    }

    /**
     * @return the started client, or {@code null} before {@link #start()}.
     */
    public static TortaRen getInstance() {
        return instance;
    }

    public GlobalSettings getGlobalSettings() {
        return globalSettings;
    }

    /**
     * For the game's side: the resource pack screen and the resource reload.
     */
    public ClearGlassManager getClearGlassManager() {
        return clearGlassManager;
    }
}
