// Stand-in for Minecraft, to run this mod here.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Consumer<String> console;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Commands commands;

    public MinecraftServer(Consumer<String> console) {
        this.console = console;
        this.commands = new Commands(new CommandBuildContext(registryAccess));
    }

    public void print(String line) { console.accept(line); }
    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public Commands getCommands() { return commands; }

    /**
     * Positioned at a fixed 0, 64, 0; Minecraft's server source stands at the overworld spawn
     * point.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, overworld, new Vec3(0, 64, 0), 4, "Server", message -> print(message.getString())); }

    /** One server tick: ServerTickEvent START, each level's game time one further, then END. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Only the one level ticks here; Minecraft's tick also runs players, connections and
        // autosave.
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
