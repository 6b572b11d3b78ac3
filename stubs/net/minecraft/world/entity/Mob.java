// Stand-in for Minecraft, to run this mod here.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private boolean noAi;
    private LivingEntity target;
    private MobSpawnType spawnType;

    public Mob(EntityType<?> type, Level level) { super(type, level); }

    /** The spawn-time setup; here it records how the mob was spawned. */
    public Object finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, Object spawnData, CompoundTag dataTag) {
        // Minecraft's Mob also adjusts follow range and handedness here; this stub only records
        // the reason.
        spawnType = reason;
        return spawnData;
    }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public LivingEntity getTarget() { return target; }

    @Override
    public String toString() {
        return super.toString() + " noAi=" + noAi + " target=" + (target == null ? "none" : target.getName().getString())
                + " finalizeSpawn=" + (spawnType == null ? "none" : spawnType);
    }
}
