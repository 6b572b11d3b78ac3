// Stand-in for Minecraft's dedicated server, to run this mod here: a console that loads the mods
// as Forge does and runs commands and the verbs that README.md names.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public class Main {
    private static boolean modsLoaded;

    /**
     * Minecraft's Main boots a dedicated server from its world and settings files; this one starts
     * the in-memory server and feeds each stdin line to run, printing a RuntimeException instead
     * of stopping.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(server, line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
    }

    public static synchronized MinecraftServer start(Consumer<String> console) throws Exception {
        if (!modsLoaded) loadMods();
        modsLoaded = true;
        MinecraftServer server = new MinecraftServer(console);
        join(server, "Dev", 4, 0, 64, 0);
        return server;
    }

    private static void loadMods() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            // Only mods in class directories load, since Path.of fails on a URL inside a jar,
            // whereas Forge loads mod jars.
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(file -> file.toString().endsWith(".class")).toList();
            }
            for (Path file : files) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Subscribers on the MOD bus are skipped here, though Forge registers them on the
                // mod's own bus.
                if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }

    public static void run(MinecraftServer server, String line) {
        if (line.endsWith("\t")) {
            String input = line.substring(0, line.length() - 1).replaceFirst("^/", "");
            server.print(String.join(" ", server.getCommands().getDispatcher().getCompletionSuggestions(input, server.createCommandSourceStack())));
            return;
        }
        String[] words = line.trim().split(" +", 3);
        switch (words[0]) {
            case "" -> { }
            case "entities" -> server.overworld().getAllEntities().forEach(entity -> server.print(entity.toString()));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) server.tickServer();
            }
            case "damage" -> {
                String[] args = words[2].split(" ");
                ServerPlayer attacker = args.length > 1 ? server.getPlayerList().getPlayerByName(args[1]) : null;
                ((LivingEntity) server.overworld().getEntity(Integer.parseInt(words[1]))).hurt(new DamageSource(attacker), Float.parseFloat(args[0]));
            }
            case "join" -> {
                String[] at = words[2].split(" ");
                join(server, words[1], 0, Double.parseDouble(at[0]), Double.parseDouble(at[1]), Double.parseDouble(at[2]));
            }
            case "as" -> server.getCommands().performPrefixedCommand(server.getPlayerList().getPlayerByName(words[1]).createCommandSourceStack(), words[2]);
            default -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        }
    }

    private static void join(MinecraftServer server, String name, int permissionLevel, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name, permissionLevel);
        player.moveTo(x, y, z, 0, 0);
        server.getPlayerList().placeNewPlayer(player);
    }
}
