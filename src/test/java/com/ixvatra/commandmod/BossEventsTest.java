/*
 * Tests the kill commands, drops and AI modes read from a boss tag. Each case spawns a zombie with
 * bossspawn on a fresh Console and acts on it through damage, tick and entities lines. lastId is
 * read right after the spawn it refers to.
 */
package com.ixvatra.commandmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BossEventsTest {
    private final Console console = new Console();

    /**
     * With an empty killer the damage line names no attacker; 100 damage kills the 20-health
     * zombie.
     */
    private String kill(String bossTag, String killer) {
        console.run("bossspawn minecraft:zombie boss " + bossTag);
        return console.run("damage " + console.lastId() + " 100 " + killer);
    }

    private String drops() {
        return String.join(" | ", console.run("entities").lines().filter(l -> l.contains(" item=")).map(l -> l.split(" item=")[1]).toList());
    }

    @Test
    void killRunsOnKillCommandsInOrderAsTheKillerEvenNonOpElseTheServer() {
        String tag = "{onKill:[\"say one\",\" \",\"/say two\"]}";
        // The blank entry prints nothing and the leading slash is dropped; with no killer, say
        // runs as Server.
        assertEquals("[Dev] [Server] one\n[Dev] [Server] two", kill(tag, ""));
        console.run("join Alex 0 64 0");
        // Alex is no operator, yet each say runs as Alex and reaches both players.
        assertEquals("[Dev] [Alex] one\n[Alex] [Alex] one\n[Dev] [Alex] two\n[Alex] [Alex] two", kill(tag, "Alex"));
    }

    @Test
    void clearVanillaDropsKeepsTheCustomDrops() {
        kill("{clearVanillaDrops:1b,drops:[{id:\"minecraft:diamond\",Count:3b}]}", "");
        assertEquals("3 minecraft:diamond", drops());
    }

    @Test
    void dropsReadCountUnsignedAndAtLeastOneAndSkipUnknownItems() {
        kill("{drops:[{id:\"minecraft:bone\",Count:-56b,tag:{x:1}},{id:\"minecraft:nosuch\"},{id:\"minecraft:diamond\",Count:0b}]}", "");
        // Rotten flesh is the zombie's own drop. Count -56b reads unsigned as 256 - 56 = 200, 0b
        // becomes 1, and the unknown id is skipped.
        assertEquals("1 minecraft:rotten_flesh | 200 minecraft:bone {x:1} | 1 minecraft:diamond", drops());
    }

    @Test
    void aggressiveTargetsTheNearestPlayerWithin64AndRetargetsEvery20Ticks() {
        console.run("join Alex 30 64 0", "bossspawn minecraft:zombie 20 64 0 boss {aiMode:\"aggressive\"}");
        int near = console.lastId();
        console.run("bossspawn minecraft:zombie 100 64 0 boss {aiMode:\"AGGRESSIVE\"}");
        // Alex is 10 blocks from the first boss. The second is 70 from Alex and 100 from Dev,
        // beyond 64, and the mode name's case does not matter.
        assertTrue(console.entity(near).contains("target=Alex") && console.entity(console.lastId()).contains("target=none"));
        console.run("damage " + console.server.getPlayerList().getPlayerByName("Alex").getId() + " 100", "tick 19");
        // After Alex dies the target holds through tick 19; the 20th tick retargets to Dev, 20
        // blocks away.
        assertTrue(console.entity(near).contains("target=Alex"));
        console.run("tick 1");
        assertTrue(console.entity(near).contains("target=Dev"));
    }

    @Test
    void passiveMobSleepsUntilHitThenTargetsTheAttackerElseTheNearestPlayer() {
        console.run("join Alex 9 64 0", "bossspawn minecraft:zombie 5 64 0 boss {aiMode:\"PASSIVE_UNTIL_HURT\"}");
        int id = console.lastId();
        assertTrue(console.entity(id).endsWith("noAi=true target=none finalizeSpawn=COMMAND"));
        console.run("damage " + id + " 1 Dev", "damage " + id + " 1 Alex", "bossspawn minecraft:zombie 5 64 0 boss {aiMode:\"PASSIVE_UNTIL_HURT\"}");
        // Dev hit first and stays the target after Alex's hit. Two 1-point hits leave 18 health,
        // and the forceAggro flag is stored in the tag.
        assertTrue(console.entity(id).endsWith("cmdmod_forceAggro:1b} health=18.0 noAi=false target=Dev finalizeSpawn=COMMAND"));
        console.run("damage " + console.lastId() + " 1");
        // Hit with no attacker, the second boss turns on the nearest player: Alex at 4 blocks
        // against Dev at 5.
        assertTrue(console.entity(console.lastId()).contains("noAi=false target=Alex"));
    }

    @Test
    void defaultAndUnknownAiModesDoNothing() {
        for (String mode : new String[] {"DEFAULT", "FLY"}) {
            console.run("bossspawn minecraft:zombie boss {aiMode:\"" + mode + "\"}", "tick 20");
            assertTrue(console.entity(console.lastId()).endsWith("\"}} health=20.0 noAi=false target=none finalizeSpawn=COMMAND"));
        }
    }
}
