/*
 * Checks that bossspawn raids folder answers with the absolute preset folder as its first line, so
 * the mod's command is registered.
 */
package com.ixvatra.commandmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvatra.commandmod.server.RaidPresetManager;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadedModAnswersRaidsFolderWithTheFolder() throws Exception {
        String out = new Console().run("bossspawn raids folder");
        assertTrue(out.startsWith("Raid presets folder: " + RaidPresetManager.getRaidDir().toAbsolutePath() + "\n"), out);
    }
}
