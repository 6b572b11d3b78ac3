// Stand-in for Minecraft, to run this mod here.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) { super(server); }
    /**
     * Passengers are ignored here; Minecraft adds them too.
     */
    public boolean tryAddFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
}
