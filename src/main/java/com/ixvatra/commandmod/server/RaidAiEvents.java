package com.ixvatra.commandmod.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Raid "AI arming" for mobs carrying a {@code BossSpawner} compound.
 *
 * Storage:
 *  - Per entity persistent data:
 *      BossSpawner: { aiMode: <String> }
 *    aiMode values:
 *      - DEFAULT: do nothing
 *      - AGGRESSIVE: force-target nearest player at spawn, then periodically re-acquire
 *      - PASSIVE_UNTIL_HURT: NoAi until first hit, then wake, target the attacker and periodically re-acquire
 *
 * Re-acquiring picks the nearest living player within 64 blocks every {@code RETARGET_EVERY} ticks
 * when the mob has no valid target.
 */
@Mod.EventBusSubscriber(modid = "commandmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RaidAiEvents {

    private static final String AI_MODE_KEY = "aiMode";

    private static final String MODE_DEFAULT = "DEFAULT";
    private static final String MODE_AGGRESSIVE = "AGGRESSIVE";
    private static final String MODE_PASSIVE_UNTIL_HURT = "PASSIVE_UNTIL_HURT";

    private static final String FLAG_FORCE_AGGRO = "cmdmod_forceAggro";
    private static final String FLAG_WAKE_ON_HURT = "cmdmod_wakeOnHurt";

    /**
     * Retargeting runs on game ticks where time % 20 == 0. At 20 ticks per second that is once per
     * second.
     */
    private static final int RETARGET_EVERY = 20;

    @SubscribeEvent
    public static void onSpawn(EntityJoinLevelEvent e) {
        // Only the server side arms mobs.
        if (e.getLevel().isClientSide()) return;
        if (!(e.getEntity() instanceof Mob mob)) return;

        CompoundTag pd = mob.getPersistentData();
        // Unlike BossKillEvents, this check requires the key to be a compound (type 10).
        if (!pd.contains("BossSpawner", 10)) return;

        CompoundTag boss = pd.getCompound("BossSpawner");
        String mode = boss.getString(AI_MODE_KEY);
        if (mode == null || mode.isBlank()) mode = MODE_DEFAULT;

        // Modes match case-insensitively, so "aggressive" counts. An unknown mode does nothing.
        if (MODE_DEFAULT.equalsIgnoreCase(mode)) return;

        if (MODE_PASSIVE_UNTIL_HURT.equalsIgnoreCase(mode)) {
            // A mob already woken by a hit hunts now, and stays awake when it joins again.
            if (pd.getBoolean(FLAG_FORCE_AGGRO)) return;
            // Ensure "passive" (no AI) until first hit.
            mob.setNoAi(true);
            // The flags are stored at the root of the persistent data, not inside BossSpawner.
            // Removing the BossSpawner compound does not clear them.
            pd.putBoolean(FLAG_WAKE_ON_HURT, true);
            return;
        }

        if (MODE_AGGRESSIVE.equalsIgnoreCase(mode)) {
            pd.putBoolean(FLAG_FORCE_AGGRO, true);
            // Give it an initial target if a player is nearby.
            forceTargetNearestPlayer(mob);
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent e) {
        if (!(e.getEntity().level() instanceof ServerLevel)) return;
        if (!(e.getEntity() instanceof Mob mob)) return;

        CompoundTag pd = mob.getPersistentData();
        // Only mobs still flagged by PASSIVE_UNTIL_HURT react here.
        if (!pd.getBoolean(FLAG_WAKE_ON_HURT)) return;

        // Wake only once; "sticky" after that.
        mob.setNoAi(false);
        // The flag is removed, so later hits do not reset the target again.
        pd.remove(FLAG_WAKE_ON_HURT);

        Entity attacker = e.getSource().getEntity();
        if (attacker instanceof LivingEntity le) {
            mob.setTarget(le);
        } else {
            // This covers a source with no living attacker, for example when the attacker is null.
            forceTargetNearestPlayer(mob);
        }
        // Also enable ongoing "hunt" targeting so it behaves like an always-aggressive boss once hit.
        pd.putBoolean(FLAG_FORCE_AGGRO, true);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Runs once per server tick, not once per phase.
        if (e.phase != TickEvent.Phase.END) return;
        for (ServerLevel level : e.getServer().getAllLevels()) {
            long time = level.getGameTime();
            // Uses each level's own game time, so levels can fall on different ticks.
            if ((time % RETARGET_EVERY) != 0) continue;

            for (Entity ent : level.getAllEntities()) {
                if (!(ent instanceof Mob mob)) continue;

                CompoundTag pd = mob.getPersistentData();
                if (!pd.getBoolean(FLAG_FORCE_AGGRO)) continue;

                // If has valid target, keep it.
                LivingEntity target = mob.getTarget();
                // A target is kept while it is alive and in the mob's level. Otherwise a new one
                // is picked.
                if (target != null && target.isAlive() && target.level() == mob.level()) continue;

                forceTargetNearestPlayer(mob);
            }
        }
    }

    private static void forceTargetNearestPlayer(Mob mob) {
        if (!(mob.level() instanceof ServerLevel level)) return;
        // Searches 64 blocks around the mob. If no player is found, the current target is left
        // unchanged.
        Player nearest = level.getNearestPlayer(mob, 64.0);
        if (nearest != null && nearest.isAlive()) {
            mob.setTarget(nearest);
        }
    }
}
