// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(MinecraftServer server) { this.server = server; }

    public static boolean isInSpawnableBounds(BlockPos pos) {
        return pos.y() >= -20000000 && pos.y() < 20000000
                && pos.x() >= -30000000 && pos.x() < 30000000 && pos.z() >= -30000000 && pos.z() < 30000000;
    }

    public boolean isClientSide() { return false; }
    public MinecraftServer getServer() { return server; }
    public long getGameTime() { return gameTime; }
    public void tick() { gameTime++; }

    /** Fires EntityJoinLevelEvent before the entity is in the level; refuses a UUID that is already there. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.stream().anyMatch(e -> e.getUUID().equals(entity.getUUID()))) return false;
        // Forge lets a listener cancel the join; this stub always adds the entity.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        return getAllEntities().stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public List<Entity> getAllEntities() { return entities.stream().filter(Entity::isAlive).toList(); }

    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        for (Entity e : getAllEntities()) {
            double d = e.position().distanceToSqr(entity.position());
            // Minecraft treats a negative distance as no limit; here it is squared, so -5 acts as
            // 5.
            if (e instanceof Player player && d < distance * distance) {
                distance = Math.sqrt(d);
                nearest = player;
            }
        }
        return nearest;
    }
}
