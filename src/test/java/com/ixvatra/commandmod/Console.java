/*
 * Each test builds its own Console, so cases never share a server. lastId and entity let a test
 * find the entity it just spawned and read its line of state.
 */
package com.ixvatra.commandmod;

import com.ixvatra.commandmod.server.RaidPresetManager;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/** The host started as Main starts it, with no raid presets; run() types lines and returns what they print. */
class Console {
    private final List<String> out = new ArrayList<>();
    final MinecraftServer server;

    Console() {
        File[] presets = RaidPresetManager.getRaidDir().toFile().listFiles();
        // listFiles gives null when the folder does not exist yet; only files directly inside it
        // are deleted.
        if (presets != null) for (File preset : presets) preset.delete();
        RaidPresetManager.reload(null);
        try {
            server = Main.start(out::add);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String run(String... lines) {
        // Clearing first means the result holds only what these lines printed.
        out.clear();
        for (String line : lines) Main.run(server, line);
        return String.join("\n", out);
    }

    int lastId() {
        // Takes the last entity in getAllEntities order, which the tests treat as the one spawned
        // most recently.
        return server.overworld().getAllEntities().get(server.overworld().getAllEntities().size() - 1).getId();
    }

    /** The entity's line of the entities verb. */
    String entity(int id) {
        return run("entities").lines().filter(line -> line.startsWith("#" + id + " ")).findFirst().orElse("");
    }

    void preset(String name, String json) throws IOException {
        RaidPresetManager.ensureDir();
        Files.writeString(RaidPresetManager.presetPath(name), json);
    }
}
