/*
 * Keeps raid presets as JSON files in a config folder, with an in-memory cache keyed by file name.
 * reload scans the folder and fills the cache; listNames and get reload first whenever the cache
 * is empty. writeTemplate builds a preset in code and saves it through the same Gson instance, so
 * saved files read back into RaidPreset. A RaidPreset holds its NBT as SNBT strings, parsed only
 * when asked, and resolves its entity type through the registries of the command source passed in.
 */
package com.ixvatra.commandmod.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Filesystem-backed raid presets stored as JSON.
 * <p>
 * Location:
 *   config/commandmod/raids/*.json (the file name without extension is the preset name)
 *
 * JSON schema example (kakashi.json):
 * {
 *   "entity": "minecraft:zombie",
 *   "entity_nbt_snbt": "{CustomName:'{\"text\":\"Kakashi\",\"color\":\"gold\"}', CustomNameVisible:1b,
 *      Health:80.0f, Attributes:[{Name:\"minecraft:generic.max_health\", Base:80.0}]}",
 *   "boss_tag_snbt": "{clearVanillaDrops:0b, drops:[{id:\"minecraft:diamond\",Count:3b}],
 *      onKill:[\"tellraw @a {\"text\":\"Kakashi defeated!\",\"color\":\"green\"}\",\"xp add @s 10 levels\"]}",
 *   "announce": { "mode": "chat", "message": "Kakashi has arrived!", "sound": "minecraft:entity.wither.spawn" }
 * }
 */
public class RaidPresetManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path RAID_DIR = FMLPaths.CONFIGDIR.get().resolve("commandmod").resolve("raids");
    /**
     * Shared static state that only reload clears and refills. An empty cache is treated as "not
     * loaded", so a folder with no valid presets is rescanned on every listNames or get call.
     */
    private static final Map<String, RaidPreset> CACHE = new HashMap<>();

    public static Path getRaidDir() {
        return RAID_DIR;
    }

    public static void ensureDir() throws IOException {
        Files.createDirectories(RAID_DIR);
    }

    /**
     * Each file is read on its own, so one bad file is logged and skipped while the rest still
     * load. A folder-level failure leaves the cache empty.
     */
    public static void reload(MinecraftServer server) {
        CACHE.clear();
        try {
            ensureDir();
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(RAID_DIR, "*.json")) {
                for (Path p : stream) {
                    // For example, "kakashi.json" becomes the preset name "kakashi".
                    String name = stripExt(p.getFileName().toString());
                    try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                        RaidPreset preset = GSON.fromJson(r, RaidPreset.class);
                        // Gson returns null for an empty file, and such files are left out of the
                        // cache.
                        if (preset != null) CACHE.put(name, preset);
                    } catch (Exception ex) {
                        LOGGER.warn("[commandmod] Failed to load raid preset {}: {}", p, ex.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.warn("[commandmod] Failed to read raid preset directory {}: {}", RAID_DIR, e.getMessage());
        }
    }

    public static Set<String> listNames(MinecraftServer server) {
        if (CACHE.isEmpty()) reload(server);
        // Returns a sorted copy, so callers can't change the cache through it.
        return new TreeSet<>(CACHE.keySet());
    }

    public static RaidPreset get(MinecraftServer server, String name) {
        if (CACHE.isEmpty()) reload(server);
        // Lookup is case-sensitive and returns null for an unknown name.
        return CACHE.get(name);
    }

    public static void tellHelp(CommandSourceStack src) {
        try {
            // A failure here is ignored so the help lines still go out.
            ensureDir();
        } catch (IOException ignored) {}
        src.sendSystemMessage(Component.literal("Raid presets folder: " + RAID_DIR.toAbsolutePath()));
        src.sendSystemMessage(Component.literal("Create: <name>.json (example: kakashi.json) then run: /bossspawn raids reload"));
        src.sendSystemMessage(Component.literal("Or generate a template in-game: /bossspawn raid create <name> <entity>"));
    }

    public static boolean isSafeName(String name) {
        // Allows 1 to 64 letters, digits, underscores or hyphens. That keeps dots and path
        // separators out of names passed to presetPath.
        return name != null && name.matches("[a-zA-Z0-9_\\-]{1,64}");
    }

    public static Path presetPath(String name) {
        return RAID_DIR.resolve(name + ".json");
    }

    /**
     * Returns false without writing when the file exists and overwrite is false, and true once the
     * file is written. The name goes raw into the SNBT and chat text.
     */
    public static boolean writeTemplate(String name, String entityId, boolean overwrite) throws IOException {
        ensureDir();
        Path out = presetPath(name);
        if (Files.exists(out) && !overwrite) return false;

        RaidPreset preset = new RaidPreset();
        preset.entity = entityId;
        preset.entity_nbt_snbt = "{CustomName:'{\"text\":\"" + name + "\",\"color\":\"gold\"}',CustomNameVisible:1b,Health:200.0f,Attributes:[{Name:\"minecraft:generic.max_health\",Base:200.0},{Name:\"minecraft:generic.movement_speed\",Base:0.23}]}";
        // There are three quoting levels. The Java text \\\" becomes \" in the SNBT, and the SNBT
        // parser turns that into " inside the onKill string. So the tellraw argument ends up as
        // plain JSON.
        preset.boss_tag_snbt = "{clearVanillaDrops:0b,drops:[{id:\"minecraft:diamond\",Count:3b}],onKill:[\"tellraw @a {\\\"text\\\":\\\""
                + name + " defeated!\\\",\\\"color\\\":\\\"green\\\"}\",\"xp add @s 10 levels\"]}";

        Announce announce = new Announce();
        announce.mode = "chat";
        announce.message = name + " has arrived!";
        announce.sound = "minecraft:entity.wither.spawn";
        preset.announce = announce;

        String json = GSON.toJson(preset);
        // With overwrite allowed, TRUNCATE_EXISTING replaces the old contents instead of leaving a
        // longer tail behind.
        Files.writeString(out, json, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        return true;
    }

    private static String stripExt(String s) {
        int idx = s.lastIndexOf('.');
        // Cuts at the last dot, so "a.b.json" gives "a.b", and a name without a dot comes back
        // unchanged.
        return idx >= 0 ? s.substring(0, idx) : s;
    }

    public static class RaidPreset {
        public String entity;
        public String entity_nbt_snbt;
        public String boss_tag_snbt;
        public Announce announce;

        /**
         * Throws if the id is malformed or not registered, so a bad preset fails here rather than
         * at spawn time.
         */
        public Holder.Reference<EntityType<?>> resolveEntityType(CommandSourceStack source) {
            ResourceLocation id = new ResourceLocation(entity);
            Registry<EntityType<?>> reg = source.registryAccess().registryOrThrow(Registries.ENTITY_TYPE);
            return reg.getHolderOrThrow(ResourceKey.create(Registries.ENTITY_TYPE, id));
        }

        public CompoundTag parseEntityNbt() throws Exception {
            // A blank string gives an empty compound, so the entity uses its defaults.
            if (entity_nbt_snbt == null || entity_nbt_snbt.isBlank()) return new CompoundTag();
            return TagParser.parseTag(entity_nbt_snbt);
        }

        public CompoundTag parseBossTag() throws Exception {
            // Unlike parseEntityNbt, a blank string gives null here, which lets callers tell "no
            // boss data" apart from an empty compound.
            if (boss_tag_snbt == null || boss_tag_snbt.isBlank()) return null;
            return TagParser.parseTag(boss_tag_snbt);
        }
    }

    public static class Announce {
        public String mode;
        public String message;
        public String sound;    // resource location
    }
}
