// Stand-in for Minecraft, to run this mod here.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final String textName;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel,
                              String textName, Consumer<Component> output) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.output = output;
    }

    public CommandSourceStack withMaximumPermission(int level) { return level <= permissionLevel ? this : new CommandSourceStack(server, this.level, position, level, textName, output); }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public String getTextName() { return textName; }
    public RegistryAccess registryAccess() { return server.registryAccess(); }
    /**
     * broadcastToAdmins is ignored here; Minecraft also relays such messages to other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }
    /**
     * Sent unstyled; Minecraft colours failures red.
     */
    public void sendFailure(Component message) { output.accept(message); }
    public void sendSystemMessage(Component message) { output.accept(message); }
}
