// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world;

public class DifficultyInstance {
}
