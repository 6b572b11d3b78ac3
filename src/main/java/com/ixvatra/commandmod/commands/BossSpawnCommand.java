/*
 * Registers the operator-only /bossspawn command and turns each of its forms into one entity
 * spawn, which can be marked as a boss and followed by a chat, title or action-bar announcement
 * and a sound for every online player. Hand-typed forms go through spawnFromContext, which reads
 * whichever optional arguments the matched branch supplied. Raid presets go through
 * spawnRaidPreset, which takes the same values from a preset returned by RaidPresetManager. Both
 * end in spawnEntity, which calls createEntity to build and add the entity before any announcement
 * is sent, so a failed spawn announces nothing. The raids subcommands only reload, list or explain
 * presets, and raid create asks RaidPresetManager to write a new template.
 */
package com.ixvatra.commandmod.commands;

import com.ixvatra.commandmod.server.RaidPresetManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.CompoundTagArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge subscribes the static methods here to the game event bus, so onRegisterCommands runs each
 * time RegisterCommandsEvent fires and builds the command tree again.
 */
@Mod.EventBusSubscriber(modid = "commandmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossSpawnCommand {

    /**
     * Key under which createEntity stores a copy of the boss tag in the entity's persistent data;
     * typed and raid spawns both use it.
     */
    public static final String ROOT_KEY = "BossSpawner";

    /**
     * The three errors reuse the vanilla summon translation keys, so players see the same text as
     * a failed /summon for a load failure, a UUID clash and an out-of-bounds position.
     */
    private static final SimpleCommandExceptionType ERROR_FAILED =
            new SimpleCommandExceptionType(Component.translatable("commands.summon.failed"));
    private static final SimpleCommandExceptionType ERROR_DUPLICATE_UUID =
            new SimpleCommandExceptionType(Component.translatable("commands.summon.failed.uuid"));
    private static final SimpleCommandExceptionType INVALID_POSITION =
            new SimpleCommandExceptionType(Component.translatable("commands.summon.invalidPosition"));

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent e) {
        // The build context from the event is needed to build the registry-backed entity and sound
        // arguments.
        register(e.getDispatcher(), e.getBuildContext());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext ctx) {

        // Permission level 2 on the root applies to every branch below, raid helpers included.
        // Brigadier prefers a literal child whose name matches the typed word, so raids and raid
        // are read as subcommands and never as entity ids, and under raid the word create always
        // starts the create branch rather than naming a preset. After the entity, pos and nbt are
        // optional in that order, and boss or announce may follow the entity, the nbt or the pos.
        dispatcher.register(Commands.literal("bossspawn")
                .requires(src -> src.hasPermission(2))

                // --- RAID HELPERS (must be permission 2) ---
                .then(Commands.literal("raids")
                        .then(Commands.literal("reload")
                                .executes(context -> {
                                    // Passing true echoes the success line to other operators;
                                    // list below passes false and replies only to the sender.
                                    RaidPresetManager.reload(context.getSource().getServer());
                                    context.getSource().sendSuccess(() -> Component.literal("Reloaded raid presets."), true);
                                    RaidPresetManager.tellHelp(context.getSource());
                                    return 1;
                                })
                        )
                        .then(Commands.literal("list")
                                .executes(context -> {
                                    var names = RaidPresetManager.listNames(context.getSource().getServer());
                                    // An empty name list still prints the prefix, giving "Raid
                                    // presets: " with nothing after it.
                                    context.getSource().sendSuccess(() -> Component.literal("Raid presets: " + String.join(", ", names)), false);
                                    RaidPresetManager.tellHelp(context.getSource());
                                    return 1;
                                })
                        )
                        .then(Commands.literal("folder")
                                .executes(context -> {
                                    RaidPresetManager.tellHelp(context.getSource());
                                    return 1;
                                })
                        )
                )

                // --- /bossspawn raid <name> [pos] ---
                .then(Commands.literal("raid")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .suggests(BossSpawnCommand::suggestRaids)
                                .executes(context -> spawnRaidPreset(context, context.getSource().getPosition()))
                                .then(Commands.argument("pos", Vec3Argument.vec3())
                                        .executes(context -> spawnRaidPreset(context, Vec3Argument.getVec3(context, "pos")))
                                )
                        )

                        // --- /bossspawn raid create <name> <entity> ---
                        .then(Commands.literal("create")
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .then(Commands.argument("entity", net.minecraft.commands.arguments.ResourceArgument.resource(ctx, Registries.ENTITY_TYPE))
                                                .suggests(net.minecraft.commands.synchronization.SuggestionProviders.SUMMONABLE_ENTITIES)
                                                .executes(context -> createRaidTemplate(context, ctx))
                                        )
                                )
                        )
                )

                // --- Entity spawner ---
                .then(Commands.argument("entity", net.minecraft.commands.arguments.ResourceArgument.resource(ctx, Registries.ENTITY_TYPE))
                        .suggests(net.minecraft.commands.synchronization.SuggestionProviders.SUMMONABLE_ENTITIES)

                        .executes(context -> spawnFromContext(context, SpawnArgsMode.NO_POS_NO_NBT))

                        .then(Commands.argument("nbt", CompoundTagArgument.compoundTag())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.NO_POS_HAS_NBT))

                                .then(bossBranch())

                                .then(announceBranch(ctx))
                        )

                        .then(bossBranch())
                        .then(announceBranch(ctx))

                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.HAS_POS_NO_NBT))

                                .then(Commands.argument("nbt", CompoundTagArgument.compoundTag())
                                        .executes(context -> spawnFromContext(context, SpawnArgsMode.HAS_POS_HAS_NBT))

                                        .then(bossBranch())

                                        .then(announceBranch(ctx))
                                )

                                .then(bossBranch())
                                .then(announceBranch(ctx))
                        )
                )
        );
    }

    // -------------------------
    // Raid suggestions / create
    // -------------------------

    private static CompletableFuture<Suggestions> suggestRaids(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Every name from listNames is offered as a suggestion for the raid name argument.
        for (String name : RaidPresetManager.listNames(context.getSource().getServer())) {
            builder.suggest(name);
        }
        return builder.buildFuture();
    }

    private static int createRaidTemplate(CommandContext<CommandSourceStack> context, CommandBuildContext buildCtx) throws CommandSyntaxException {
        var src = context.getSource();

        String name = StringArgumentType.getString(context, "name");
        // The name is checked before anything is written; the messages below report the preset as
        // name.json, e.g. dragon becomes dragon.json.
        if (!RaidPresetManager.isSafeName(name)) {
            src.sendFailure(Component.literal("Invalid raid name. Use letters/numbers/_/- only."));
            return 0;
        }

        Holder.Reference<EntityType<?>> typeRef = net.minecraft.commands.arguments.ResourceArgument.getEntityType(context, "entity");
        // The registry key gives the namespaced id, e.g. minecraft:zombie, which is what
        // writeTemplate receives.
        String entityId = typeRef.key().location().toString();

        try {
            boolean created = RaidPresetManager.writeTemplate(name, entityId, false);
            // A false result is reported as an already existing preset and the command returns 0.
            if (!created) {
                src.sendFailure(Component.literal("Raid preset already exists: " + name + ".json"));
                RaidPresetManager.tellHelp(src);
                return 0;
            }
        } catch (IOException e) {
            // An I/O failure is reported with the exception message instead of being thrown, so
            // the command returns 0 like the other failures.
            src.sendFailure(Component.literal("Failed to write raid preset: " + e.getMessage()));
            RaidPresetManager.tellHelp(src);
            return 0;
        }

        src.sendSuccess(() -> Component.literal("Created raid preset: " + name + ".json (entity=" + entityId + ")"), true);
        RaidPresetManager.tellHelp(src);
        // sendSystemMessage reaches only the sender, while the sendSuccess line above is also
        // echoed to other operators.
        src.sendSystemMessage(Component.literal("Edit the file, then run: /bossspawn raids reload"));
        return 1;
    }

    private static int spawnRaidPreset(CommandContext<CommandSourceStack> context, Vec3 pos) throws CommandSyntaxException {
        var src = context.getSource();
        String name = StringArgumentType.getString(context, "name");

        // A null result means no preset has that name; the player gets the failure and the help
        // text, and nothing spawns.
        var preset = RaidPresetManager.get(src.getServer(), name);
        if (preset == null) {
            src.sendFailure(Component.literal("Raid preset not found: " + name));
            RaidPresetManager.tellHelp(src);
            return 0;
        }

        Holder.Reference<EntityType<?>> entityType;
        CompoundTag entityNbt;
        CompoundTag bossTag;

        // Any exception from resolving or parsing the preset, not only command syntax errors,
        // becomes one failure message naming the preset, so a bad preset entry ends the command
        // with return 0.
        try {
            entityType = preset.resolveEntityType(src);
            entityNbt = preset.parseEntityNbt();
            bossTag = preset.parseBossTag();
        } catch (Exception ex) {
            src.sendFailure(Component.literal("Raid preset '" + name + "' is invalid: " + ex.getMessage()));
            RaidPresetManager.tellHelp(src);
            return 0;
        }

        String announceMode = null;
        String announceMsg = null;
        Holder.Reference<net.minecraft.sounds.SoundEvent> announceSound = null;

        if (preset.announce != null) {
            announceMode = preset.announce.mode;
            announceMsg = preset.announce.message;

            // A blank or absent sound means no sound. A sound id that is malformed or not in the
            // sound registry is dropped in the empty catch below, and the spawn and announcement
            // still go ahead.
            if (preset.announce.sound != null && !preset.announce.sound.isBlank()) {
                try {
                    net.minecraft.resources.ResourceLocation snd = new net.minecraft.resources.ResourceLocation(preset.announce.sound);
                    announceSound = src.registryAccess()
                            .registryOrThrow(Registries.SOUND_EVENT)
                            .getHolderOrThrow(net.minecraft.resources.ResourceKey.create(Registries.SOUND_EVENT, snd));
                } catch (Exception ignored) { }
            }
        }

        // Presets pass finalizeSpawn as false, so their mobs never get the spawn-time setup even
        // when the preset's NBT is empty; announceMode may still be null here, which spawnEntity
        // treats as no announcement.
        return spawnEntity(src, entityType, pos, entityNbt, false, bossTag, announceMode, announceMsg, announceSound);
    }

    // -------------------------
    // Spawn logic
    // -------------------------

    private static ArgumentBuilder<CommandSourceStack, ?> bossBranch() {
        // After a boss tag, announce offers chat, title or actionbar with a message and no sound
        // argument.
        return Commands.literal("boss")
                .then(Commands.argument("bossTag", CompoundTagArgument.compoundTag())
                        .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO))

                        .then(announceBranchNoBuildCtx())
                );
    }

    private static ArgumentBuilder<CommandSourceStack, ?> announceBranchNoBuildCtx() {
        return Commands.literal("announce")
                .then(Commands.literal("chat")
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO_ANNOUNCE_ONLY))
                        )
                )
                .then(Commands.literal("title")
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO_ANNOUNCE_ONLY))
                        )
                )
                .then(Commands.literal("actionbar")
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO_ANNOUNCE_ONLY))
                        )
                );
    }

    /**
     * The build context is needed here only for the sound argument, which reads the sound event
     * registry.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> announceBranch(CommandBuildContext ctx) {
        return Commands.literal("announce")
                .then(Commands.literal("chat")
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO))
                                .then(Commands.argument("sound", net.minecraft.commands.arguments.ResourceArgument.resource(ctx, Registries.SOUND_EVENT))
                                        .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO))
                                )
                        )
                )
                .then(Commands.literal("title")
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO))
                                .then(Commands.argument("sound", net.minecraft.commands.arguments.ResourceArgument.resource(ctx, Registries.SOUND_EVENT))
                                        .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO))
                                )
                        )
                )
                .then(Commands.literal("actionbar")
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO))
                                .then(Commands.argument("sound", net.minecraft.commands.arguments.ResourceArgument.resource(ctx, Registries.SOUND_EVENT))
                                        .executes(context -> spawnFromContext(context, SpawnArgsMode.AUTO))
                                )
                        )
                );
    }

    /**
     * Labels that each executes lambda passes to spawnFromContext to name the argument shape that
     * matched.
     */
    private enum SpawnArgsMode {
        AUTO,
        AUTO_ANNOUNCE_ONLY,
        NO_POS_NO_NBT,
        NO_POS_HAS_NBT,
        HAS_POS_NO_NBT,
        HAS_POS_HAS_NBT
    }

    private static int spawnFromContext(CommandContext<CommandSourceStack> context, SpawnArgsMode mode)
            throws CommandSyntaxException {

        var src = context.getSource();
        // The entity argument is present on every path that reaches here, since every spawn branch
        // hangs under it.
        var entityType = net.minecraft.commands.arguments.ResourceArgument.getEntityType(context, "entity");

        Vec3 pos;
        try {
            // Brigadier throws IllegalArgumentException for an argument the matched branch did not
            // define, so each optional argument below is read this way; without pos the source's
            // own position is used.
            pos = Vec3Argument.getVec3(context, "pos");
        } catch (IllegalArgumentException ignored) {
            pos = src.getPosition();
        }

        CompoundTag nbt;
        boolean finalizeSpawn;
        try {
            // finalizeSpawn runs only when no NBT was typed, so a mob given explicit NBT is loaded
            // as written without the spawn-time setup; absent NBT becomes an empty tag.
            nbt = CompoundTagArgument.getCompoundTag(context, "nbt");
            finalizeSpawn = false;
        } catch (IllegalArgumentException ignored) {
            nbt = new CompoundTag();
            finalizeSpawn = true;
        }

        CompoundTag bossTag = null;
        try {
            // Stays null unless the boss branch matched; null later means no persistent boss data
            // and no boss marker tag.
            bossTag = CompoundTagArgument.getCompoundTag(context, "bossTag");
        } catch (IllegalArgumentException ignored) { }

        // The announce mode is read from the raw input text, not from the node tree: it is the word
        // just before the message, which runs to the end of the input. If " announce " appears
        // with none of chat, title, actionbar there, the mode stays null and nothing is broadcast.
        String announceMode = null;
        String announceMsg = null;
        try {
            String input = context.getInput();
            // If " announce " appears but the branch has no message argument, getString throws,
            // the catch below swallows it and both values stay null.
            if (input.contains(" announce ")) {
                announceMsg = StringArgumentType.getString(context, "message");
                // Cutting the message off the end leaves the text before it, e.g. "bossspawn
                // minecraft:zombie announce title Beware the king" with message "Beware the king"
                // leaves "bossspawn minecraft:zombie announce title ", which ends with " announce
                // title " and selects title.
                input = input.substring(0, input.length() - announceMsg.length());
                if (input.endsWith(" announce chat ")) announceMode = "chat";
                else if (input.endsWith(" announce title ")) announceMode = "title";
                else if (input.endsWith(" announce actionbar ")) announceMode = "actionbar";
            }
        } catch (IllegalArgumentException ignored) { }

        Holder.Reference<net.minecraft.sounds.SoundEvent> announceSound = null;
        try {
            // Only a sound typed after an announce message sets this; otherwise it stays null and
            // no sound plays.
            announceSound = net.minecraft.commands.arguments.ResourceArgument.getResource(context, "sound", Registries.SOUND_EVENT);
        } catch (IllegalArgumentException ignored) { }

        return spawnEntity(src, entityType, pos, nbt, finalizeSpawn, bossTag, announceMode, announceMsg, announceSound);
    }

    private static int spawnEntity(CommandSourceStack source,
                                   Holder.Reference<EntityType<?>> entityType,
                                   Vec3 pos,
                                   CompoundTag rawNbt,
                                   boolean finalizeSpawn,
                                   CompoundTag bossTag,
                                   String announceMode,
                                   String announceMsg,
                                   Holder.Reference<net.minecraft.sounds.SoundEvent> announceSound) throws CommandSyntaxException {

        // The entity is built and added first; if createEntity throws, the announcement, sound and
        // success message below never happen.
        Entity entity = createEntity(source, entityType, pos, rawNbt, finalizeSpawn, bossTag);

        // A blank message is not broadcast even when a mode is set, e.g. a preset with mode chat
        // and a message of only spaces.
        if (announceMode != null && announceMsg != null && !announceMsg.isBlank()) {
            broadcast(source.getServer(), announceMode, Component.literal(announceMsg));
        }

        if (announceSound != null) {
            // The sound does not depend on the message, so a sound can play with no announcement
            // text.
            playSoundToAll(source.getServer(), announceSound.value());
        }

        // true echoes the feedback to other operators; the display name is the spawned entity's,
        // so a custom name from its NBT shows here.
        source.sendSuccess(() -> Component.literal("Spawned ").append(entity.getDisplayName()), true);
        return 1;
    }

    private static Entity createEntity(CommandSourceStack source,
                                       Holder.Reference<EntityType<?>> entityType,
                                       Vec3 pos,
                                       CompoundTag rawNbt,
                                       boolean finalizeSpawn,
                                       CompoundTag bossTag) throws CommandSyntaxException {

        // BlockPos.containing floors each coordinate, e.g. (10.7, 64.2, -3.5) gives (10, 64, -4);
        // a block outside the spawnable bounds aborts before any entity is built.
        BlockPos blockPos = BlockPos.containing(pos);
        if (!Level.isInSpawnableBounds(blockPos)) {
            throw INVALID_POSITION.create();
        }

        // The copy leaves the caller's tag unchanged, and writing id after copying means the
        // chosen entity type always wins over any id inside the given NBT.
        CompoundTag tag = rawNbt.copy();
        tag.putString("id", entityType.key().location().toString());

        // Without a stored UUID the loaded entity keeps the fresh UUID it was created with, so
        // spawning the same NBT twice does not clash on the top entity.
        tag.remove("UUID");

        ServerLevel level = source.getLevel();

        // The callback places the loaded entity at pos while keeping the yaw and pitch read from
        // its NBT.
        Entity entity = EntityType.loadEntityRecursive(tag, level, loaded -> {
            loaded.moveTo(pos.x, pos.y, pos.z, loaded.getYRot(), loaded.getXRot());
            return loaded;
        });

        // null means the tag could not be turned into an entity.
        if (entity == null) throw ERROR_FAILED.create();

        // Only Mob subclasses have finalizeSpawn, so other entities skip it; the spawn type is
        // COMMAND and no group data or extra tag is passed.
        if (finalizeSpawn && entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()),
                    net.minecraft.world.entity.MobSpawnType.COMMAND, null, null);
        }

        if (bossTag != null) {
            // Stored as a copy, so later edits to the parsed argument or preset tag never reach
            // the entity. Set before the add, where Forge fires EntityJoinLevelEvent.
            entity.getPersistentData().put(ROOT_KEY, bossTag.copy());
            entity.addTag("bossspawner_boss");
        }

        // False means an entity with the same UUID is already in the level. Nothing is added or
        // announced in that case.
        if (!level.tryAddFreshEntityWithPassengers(entity)) throw ERROR_DUPLICATE_UUID.create();

        // Every entity spawned here, boss or not, gets this tag, but only after it has been added
        // to the level.
        entity.addTag("bossspawned");
        return entity;
    }

    private static void broadcast(MinecraftServer server, String mode, Component msg) {
        for (var player : server.getPlayerList().getPlayers()) {
            // Mode strings match exactly, so any other value, such as a preset's "Title" written
            // in another case, falls back to a chat message.
            switch (mode) {
                case "chat" -> player.sendSystemMessage(msg);
                case "actionbar" -> player.connection.send(new ClientboundSetActionBarTextPacket(msg));
                case "title" -> player.connection.send(new ClientboundSetTitleTextPacket(msg));
                default -> player.sendSystemMessage(msg);
            }
        }
    }

    private static void playSoundToAll(MinecraftServer server, net.minecraft.sounds.SoundEvent sound) {
        for (var player : server.getPlayerList().getPlayers()) {
            // playNotifySound plays to that one player at their own position, so each player hears
            // it at volume and pitch 1.0 on the MASTER channel wherever they stand.
            player.playNotifySound(sound, net.minecraft.sounds.SoundSource.MASTER, 1.0f, 1.0f);
        }
    }
}
