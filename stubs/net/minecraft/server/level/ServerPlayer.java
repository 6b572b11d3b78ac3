// Stand-in for Minecraft, to run this mod here.
package net.minecraft.server.level;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final String name;
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("player")), level);
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    @Override public Component getName() { return Component.literal(name); }
    /**
     * Fixed per player; Minecraft reads its operator list.
     */
    @Override protected int getPermissionLevel() { return permissionLevel; }
    @Override public void sendSystemMessage(Component message) { receive("", message.getString()); }

    /**
     * Prints the sound id where Minecraft sends a sound packet to this client.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { receive(" sound", BuiltInRegistries.SOUND_EVENT.getKey(sound).toString()); }
    public void receive(String channel, String text) { level().getServer().print("[" + name + channel + "] " + text); }
}
