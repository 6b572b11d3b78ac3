// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.item;

public class Item {
}
