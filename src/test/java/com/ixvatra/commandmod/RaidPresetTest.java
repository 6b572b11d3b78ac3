/*
 * Tests the raid preset commands against JSON files written straight into the preset folder of a
 * fresh Console. It covers listing, reloading, creating templates, spawning from a preset and tab
 * completion.
 */
package com.ixvatra.commandmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RaidPresetTest {
    private final Console console = new Console();

    @Test
    void reloadReadsNewFilesAndSkipsOneThatFails() throws Exception {
        console.preset("a", "{entity:'minecraft:pig'}");
        // The first list runs before b and broken exist; the list after reload must show b and
        // leave out the broken file.
        console.run("bossspawn raids list");
        console.preset("b", "{}");
        console.preset("broken", "{entity:");
        assertTrue(console.run("bossspawn raids reload").startsWith("Reloaded raid presets.\nRaid presets folder: "));
        assertTrue(console.run("bossspawn raids list").startsWith("Raid presets: a, b\n"));
    }

    @Test
    void listIsSorted() throws Exception {
        console.preset("zed", "{}");
        console.preset("amy", "{}");
        assertTrue(console.run("bossspawn raids list").startsWith("Raid presets: amy, zed\nRaid presets folder: "));
    }

    @Test
    void createWritesATemplateOnceAndOnlyUnderASafeName() {
        assertTrue(console.run("bossspawn raid create kakashi minecraft:zombie").startsWith("Created raid preset: kakashi.json (entity=minecraft:zombie)"));
        // A second create of the same name is refused even with another entity, and a.b is
        // rejected, so a dot may not appear in a name.
        assertTrue(console.run("bossspawn raid create kakashi minecraft:pig").startsWith("Raid preset already exists: kakashi.json"));
        assertTrue(console.run("bossspawn raid create a.b minecraft:zombie").startsWith("Invalid raid name."));
    }

    @Test
    void createdTemplateSpawnsItsBoss() {
        // The template is read only after reload. ~ ~1 ~ from Dev at 0 64 0 puts the boss at 0 65
        // 0, and the template's announcement, sound and onKill lines show in the output.
        String out = console.run("bossspawn raid create kakashi minecraft:zombie", "bossspawn raids reload", "bossspawn raid kakashi ~ ~1 ~", "entities");
        assertTrue(out.contains("[Dev] kakashi has arrived!\n[Dev sound] minecraft:entity.wither.spawn\nSpawned kakashi\n"), out);
        assertTrue(out.contains("'kakashi' at 0 65 0 tags=[bossspawner_boss, bossspawned] data={BossSpawner:{"), out);
        assertTrue(out.contains("onKill:[\"tellraw @a {\\\"text\\\":\\\"kakashi defeated!\\\",\\\"color\\\":\\\"green\\\"}\",\"xp add @s 10 levels\"]"), out);
    }

    @Test
    void missingOrInvalidPresetSpawnsNothing() throws Exception {
        // Both files are valid JSON, but one holds bad SNBT in boss_tag_snbt and the other names
        // an unknown entity. Both are reported invalid when spawned, and no zombie appears.
        console.preset("badnbt", "{entity:'minecraft:zombie',boss_tag_snbt:'{drops:[}'}");
        console.preset("nosuch", "{entity:'minecraft:dragon'}");
        assertTrue(console.run("bossspawn raid nope").startsWith("Raid preset not found: nope\n"));
        for (String name : new String[] {"badnbt", "nosuch"}) {
            assertTrue(console.run("bossspawn raid " + name).startsWith("Raid preset '" + name + "' is invalid: "));
        }
        assertFalse(console.run("entities").contains("zombie"));
    }

    @Test
    void announceIsOptionalAndAnUnknownModeGoesToChat() throws Exception {
        console.preset("quiet", "{entity:'minecraft:pig'}");
        // The quiet preset has no announce block; shout is not a known mode, so Oink goes to chat.
        console.preset("loud", "{entity:'minecraft:pig',announce:{mode:'shout',message:'Oink'}}");
        assertEquals("Spawned Pig", console.run("bossspawn raid quiet"));
        assertEquals("[Dev] Oink\nSpawned Pig", console.run("bossspawn raid loud"));
    }

    @Test
    void tabCompletesPresetNamesAndEntityIds() throws Exception {
        console.preset("kakashi", "{}");
        // The create literal and the preset name both match the empty last word; completions come
        // back sorted and joined by spaces.
        assertEquals("create kakashi", console.run("bossspawn raid \t"));
        assertEquals("minecraft:pig minecraft:skeleton minecraft:zombie", console.run("bossspawn raid create x \t"));
    }
}
