/*
 * Plays one whole game in the emulator by pressing fire until the game reaches state 4. It then
 * checks that another fire press brings back the same stats canvas, that the win and loss counts
 * rose by the game's result, and that a fresh read of the "durak" store holds the same counts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GameTest
{
    @Test
    public void aWholeGameIsPlayedCountedAndSaved() throws Exception
    {
        Emulator.start();
        StatsCanvas stats = Durak.statsCanvas;
        // The counts are taken before the game, so the checks below test the change rather than
        // absolute values.
        int wins = stats.stats.wins;
        int losses = stats.stats.losses;

        stats.keyPressed(Emulator.FIRE);
        GameCanvas game = (GameCanvas) Emulator.await(GameCanvas.class);
        // The computer opens on a fresh deal.
        Emulator.waitUntil(() -> game.state == 2);
        assertEquals(1, GameCanvas.table.size());
        assertEquals(12, GameBase.deckIndex);

        // Each press waits 250 ms in keyPressed; the cursor sits on the suggestion or the button.
        long end = System.currentTimeMillis() + 120000;
        // The two-minute bound lets a stuck game fail the assertion below instead of hanging the
        // test.
        while (game.state != 4 && System.currentTimeMillis() < end)
        {
            game.keyPressed(Emulator.FIRE);
        }
        assertEquals(4, game.state);
        game.keyPressed(Emulator.FIRE);
        assertSame(stats, Emulator.await(StatsCanvas.class));

        // A result of 0 adds one win and 1 adds one loss; any other result leaves both counts
        // unchanged.
        assertEquals(wins + (game.result == 0 ? 1 : 0), stats.stats.wins);
        assertEquals(losses + (game.result == 1 ? 1 : 0), stats.stats.losses);
        // A new SaveData reads the store again, so these checks prove the counts were written, not
        // just kept in memory.
        SaveData stored = new SaveData("durak");
        assertEquals(stats.stats.wins, stored.wins);
        assertEquals(stats.stats.losses, stored.losses);
    }
}
