// Stand-in for Minecraft, to run this mod here.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
