// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.entity;

public enum MobSpawnType {
    COMMAND
}
