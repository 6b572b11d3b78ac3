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
        if (!(e.getEntity().m_9236_() instanceof ServerLevel level)) return;
        Entity victim = e.getEntity();
        CompoundTag pd = victim.getPersistentData();
        // Only entities that carry the BossSpawner compound in their persistent data are handled.
        // Nothing else is read from them.
        if (!pd.m_128441_(ROOT_KEY)) return;

        CompoundTag boss = pd.m_128469_(ROOT_KEY);
        // Run on-kill commands if defined (list of strings).
        if (boss.m_128425_("onKill", 9)) {
            ListTag cmds = boss.m_128437_("onKill", 8);
            MinecraftServer server = level.m_7654_();

            // If killer is a player, use that player's command source; else the server's.
            Entity killerEnt = e.getSource().m_7639_();
            ServerPlayer killer = (killerEnt instanceof ServerPlayer sp) ? sp : null;
            // When the killer is a player, "@s" in a command means the killer. Otherwise the
            // commands run from the server source.
            CommandSourceStack css = killer != null
                    ? killer.m_20203_()
                    : server.m_129893_(); // console-level

            // Commands run one by one in list order. Blank entries are skipped.
            for (int i = 0; i < cmds.size(); i++) {
                String cmd = cmds.m_128778_(i);
                if (cmd == null || cmd.isBlank()) continue;
                // Allow '/' prefix or bare
                cmd = cmd.startsWith("/") ? cmd.substring(1) : cmd;
                server.m_129892_().m_230957_(css, cmd);
            }
        }
    }

    @SubscribeEvent
    public static void onBossDrops(LivingDropsEvent e) {
        if (!(e.getEntity().m_9236_() instanceof ServerLevel level)) return;
        Entity victim = e.getEntity();
        CompoundTag pd = victim.getPersistentData();
        if (!pd.m_128441_(ROOT_KEY)) return;

        CompoundTag boss = pd.m_128469_(ROOT_KEY);

        // Clear vanilla drops if requested
        if (boss.m_128471_("clearVanillaDrops")) {
            // This clear runs before the custom drops are added, so it removes only vanilla loot
            // and never the preset's drops.
            e.getDrops().clear();
        }

        // Custom drops list: list of compounds (id, Count, tag)
        if (boss.m_128425_("drops", 9)) {
            // Entries that are not compounds (type 10) are not returned here.
            ListTag drops = boss.m_128437_("drops", 10);
            for (int i = 0; i < drops.size(); i++) {
                CompoundTag d = drops.m_128728_(i);
                String id = d.m_128461_("id");
                // The & 0xFF keeps the low 8 bits, so the count is always 0..255. A stored -56
                // reads as 200. A missing Count means 1, and Math.max below turns 0 into 1.
                int count = d.m_128441_("Count") ? (d.m_128445_("Count") & 0xFF) : 1;

                if (id == null || id.isBlank()) continue;
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
                // Unregistered ids are skipped.
                if (item == null) continue;

                ItemStack stack = new ItemStack(item, Math.max(1, count));
                if (d.m_128425_("tag", 10)) {
                    stack.m_41751_(d.m_128469_("tag").m_6426_());
                }
                // The drop is placed at the victim with the middle coordinate raised by 0.5.
                ItemEntity ie = new ItemEntity(level, victim.m_20185_(), victim.m_20186_() + 0.5, victim.m_20189_(), stack);
                e.getDrops().add(ie);
            }
        }
    }
}
