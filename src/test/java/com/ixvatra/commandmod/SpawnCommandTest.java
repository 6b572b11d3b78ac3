/*
 * Tests the plain bossspawn forms: where the entity lands, how bad input is refused, the boss tag,
 * announcements and the operator requirement.
 */
package com.ixvatra.commandmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpawnCommandTest {
    private final Console console = new Console();

    @Test
    void spawnsAtSourceOrPosAndFinalizesOnlyWithoutNbt() {
        // The pig takes the source position, and ~2 ~ ~-1 offsets Dev's 0 64 0 to 2 64 -1. The id
        // inside the NBT does not change the spawned type.
        String out = console.run("bossspawn minecraft:pig", "bossspawn minecraft:zombie ~2 ~ ~-1 {CustomName:'\"Bob\"',id:\"minecraft:pig\"}", "entities");
        assertTrue(out.startsWith("Spawned Pig\nSpawned Bob\n"), out);
        assertTrue(out.contains(" minecraft:pig 'Pig' at 0 64 0 tags=[bossspawned] data={} health=10.0 noAi=false target=none finalizeSpawn=COMMAND"), out);
        assertTrue(out.contains(" minecraft:zombie 'Bob' at 2 64 -1 tags=[bossspawned] data={} health=20.0 noAi=false target=none finalizeSpawn=none"), out);
    }

    @Test
    void badPositionOrEntityIdSpawnsNothing() {
        // Y 20000000 is refused as an invalid position; after both failures the entity list still
        // holds only Dev.
        assertEquals("commands.summon.invalidPosition", console.run("bossspawn minecraft:pig 0 20000000 0"));
        assertTrue(console.run("bossspawn minecraft:dragon").startsWith("Missing key in minecraft:entity_type: minecraft:dragon"));
        assertEquals(1, console.run("entities").lines().count());
    }

    @Test
    void bossTagIsKeptInPersistentData() {
        assertTrue(console.run("bossspawn minecraft:pig boss {drops:[{id:\"minecraft:diamond\"}]}", "entities")
                .contains("tags=[bossspawner_boss, bossspawned] data={BossSpawner:{drops:[{id:\"minecraft:diamond\"}]}}"));
    }

    @Test
    void announceReachesEveryPlayerInItsMode() {
        console.run("join Alex 500 64 0");
        // Alex, 500 blocks away, still receives each mode; the optional position, NBT and boss tag
        // may come before announce.
        assertEquals("[Dev] hi all\n[Alex] hi all\nSpawned Pig", console.run("bossspawn minecraft:pig announce chat hi all"));
        assertEquals("[Dev title] up\n[Alex title] up\nSpawned Pig", console.run("bossspawn minecraft:pig 1 64 1 {} boss {} announce title up"));
        assertEquals("[Dev actionbar] bar\n[Alex actionbar] bar\nSpawned Pig", console.run("bossspawn minecraft:pig ~ ~ ~ announce actionbar bar"));
    }

    @Test
    void nonOpPlayerCannotRunBossspawn() {
        console.run("join Alex 0 64 0");
        for (String command : new String[] {"raids list", "minecraft:pig"}) {
            // The requirement hides the command from a non-operator, so even a listing is reported
            // as unknown.
            assertEquals("[Alex] Unknown or incomplete command: bossspawn " + command, console.run("as Alex bossspawn " + command));
        }
    }
}
