// Stand-in for Minecraft, to run this mod here.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /**
     * Only title and action-bar packets show; others are dropped, not sent.
     */
    public void send(Object packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title) player.receive(" title", title.text().getString());
        if (packet instanceof ClientboundSetActionBarTextPacket bar) player.receive(" actionbar", bar.text().getString());
    }
}
