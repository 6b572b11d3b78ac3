// Stand-in for Minecraft, to run this mod here.
package net.minecraft.nbt;

/** Ids: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound; 99 any number. */
public interface Tag {
    byte getId();

    Tag copy();
}
