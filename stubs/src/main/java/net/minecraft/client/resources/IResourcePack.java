// Stand-in for the game's class of this name (the game can't be had here); only what the client calls.
package net.minecraft.client.resources;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.IMetadataSerializer;
import net.minecraft.util.ResourceLocation;

public interface IResourcePack {

    InputStream getInputStream(ResourceLocation location) throws IOException;

    boolean resourceExists(ResourceLocation location);

    Set getResourceDomains();

    IMetadataSection getPackMetadata(IMetadataSerializer serializer, String section)
            throws IOException;

    BufferedImage getPackImage() throws IOException;

    String getPackName();
}
