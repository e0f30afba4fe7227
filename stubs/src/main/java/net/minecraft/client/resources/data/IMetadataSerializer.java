// Stand-in for the game's type of this name (the game can't be had here); used as a type only.
package net.minecraft.client.resources.data;

public class IMetadataSerializer {
}
