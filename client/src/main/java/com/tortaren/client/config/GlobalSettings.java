package com.tortaren.client.config;

/**
 * The client's settings, held in memory.
 */
public class GlobalSettings {

    /**
     * Clear Glass mode: "OFF", "REGULAR" or "ALL".
     */
    public final Setting clearGlass = new Setting("OFF");
}
