package com.ixvatra.commandmod.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hook into Forge death events and:
 *  - clear vanilla drops if {@code clearVanillaDrops:1b}
 *  - drop custom loot from {@code drops:[{id:"minecraft:...", Count:n, tag:{...}}]}
 *  - run on-kill commands from {@code onKill:["tellraw ...","give @s ..."]}
 *
 * Entities without the {@code BossSpawner} compound are skipped.
 */
@Mod.EventBusSubscriber(modid = "commandmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossKillEvents {
    private static final String ROOT_KEY = "BossSpawner";

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent e) {
        // The same event also fires on the client side, so anything that is not a ServerLevel is
        // ignored there.
        if (!(e.getEntity().level() instanceof ServerLevel level)) return;
        Entity victim = e.getEntity();
        CompoundTag pd = victim.getPersistentData();
        // Only entities that carry the BossSpawner compound in their persistent data are handled.
        // Nothing else is read from them.
        if (!pd.contains(ROOT_KEY)) return;

        CompoundTag boss = pd.getCompound(ROOT_KEY);
        // Run on-kill commands if defined (list of strings).
        if (boss.contains("onKill", 9)) {
            ListTag cmds = boss.getList("onKill", 8);
            MinecraftServer server = level.getServer();

            // If killer is a player, use that player's command source; else the server's.
            Entity killerEnt = e.getSource().getEntity();
            ServerPlayer killer = (killerEnt instanceof ServerPlayer sp) ? sp : null;
            // When the killer is a player, "@s" in a command means the killer, at permission level 2
            // or more so a non-op killer's rewards still run. Otherwise the server source runs them.
            CommandSourceStack css = killer != null
                    ? killer.createCommandSourceStack().withMaximumPermission(2)
                    : server.createCommandSourceStack(); // console-level

            // Commands run one by one in list order. Blank entries are skipped.
            for (int i = 0; i < cmds.size(); i++) {
                String cmd = cmds.getString(i);
                if (cmd == null || cmd.isBlank()) continue;
                // Allow '/' prefix or bare
                cmd = cmd.startsWith("/") ? cmd.substring(1) : cmd;
                server.getCommands().performPrefixedCommand(css, cmd);
            }
        }
    }

    @SubscribeEvent
    public static void onBossDrops(LivingDropsEvent e) {
        if (!(e.getEntity().level() instanceof ServerLevel level)) return;
        Entity victim = e.getEntity();
        CompoundTag pd = victim.getPersistentData();
        if (!pd.contains(ROOT_KEY)) return;

        CompoundTag boss = pd.getCompound(ROOT_KEY);

        // Clear vanilla drops if requested
        if (boss.getBoolean("clearVanillaDrops")) {
            // This clear runs before the custom drops are added, so it removes only vanilla loot
            // and never the preset's drops.
            e.getDrops().clear();
        }

        // Custom drops list: list of compounds (id, Count, tag)
        if (boss.contains("drops", 9)) {
            // Entries that are not compounds (type 10) are not returned here.
            ListTag drops = boss.getList("drops", 10);
            for (int i = 0; i < drops.size(); i++) {
                CompoundTag d = drops.getCompound(i);
                String id = d.getString("id");
                // The & 0xFF keeps the low 8 bits, so the count is always 0..255. A stored -56
                // reads as 200. A missing Count means 1, and Math.max below turns 0 into 1.
                int count = d.contains("Count") ? (d.getByte("Count") & 0xFF) : 1;

                if (id == null || id.isBlank()) continue;
                Item item = BuiltInRegistries.ITEM.getOptional(new ResourceLocation(id)).orElse(null);
                // Unregistered ids are skipped.
                if (item == null) continue;

                ItemStack stack = new ItemStack(item, Math.max(1, count));
                if (d.contains("tag", 10)) {
                    stack.setTag(d.getCompound("tag").copy());
                }
                // The drop is placed at the victim with the middle coordinate raised by 0.5.
                ItemEntity ie = new ItemEntity(level, victim.getX(), victim.getY() + 0.5, victim.getZ(), stack);
                e.getDrops().add(ie);
            }
        }
    }
}
