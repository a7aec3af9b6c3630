import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** The player's moves and keys in a running game, set up between the worker's passes. */
public class GameCanvasTest
{
    static GameCanvas game;

    @BeforeClass
    public static void startGame() throws Exception
    {
        Emulator.start();
        Durak.statsCanvas.keyPressed(Emulator.FIRE);
        game = (GameCanvas) Emulator.await(GameCanvas.class);
    }

    /** Waits for the player's turn, then lays out the hand and table and lets a pass see them. */
    static void setUp(int state, int[] hand, int... table) throws Exception
    {
        // States 0 and 2 are the player's turns, to attack and to defend.
        Emulator.waitUntil(() -> game.state == 0 || game.state == 2);
        // lets the pass that handed over the turn finish before the table is replaced
        Thread.sleep(50);
        // Fixed trump suit 3 (cards 27 to 35), so card 28 is a trump; 12 matches a fresh deal of
        // six each.
        GameBase.trumpSuit = 3;
        GameBase.deckIndex = 12;
        GameBase.playerHands = RulesTest.hands(hand);
        RulesTest.table(table);
        // Set after the cards, so the next pass sees the new table together with the state.
        game.state = state;
        // Gives the worker a pass over the new layout before any key is pressed.
        Thread.sleep(300);
    }

    static void press(int... keys)
    {
        for (int key : keys)
        {
            game.keyPressed(key);
        }
    }

    @Test
    public void defenceAndAttackFollowTheRules() throws Exception
    {
        // Hand order is 6, 2, 10, 28: the lower 2 is refused, then the higher 6 is taken.
        setUp(2, new int[] {2, 6, 10, 28}, 4);
        press(Emulator.UP, Emulator.RIGHT, Emulator.FIRE);
        Thread.sleep(300);
        // Still defending, and the table is unchanged.
        assertEquals(2, game.state);
        assertEquals(Arrays.asList(4), GameCanvas.table);
        press(Emulator.LEFT, Emulator.FIRE);
        Emulator.waitUntil(() -> game.state != 2);
        assertEquals(Arrays.asList(4, 6), GameCanvas.table);

        // A trump beats a non-trump.
        setUp(2, new int[] {2, 10, 28}, 4);
        press(Emulator.DOWN, Emulator.LEFT, Emulator.FIRE);
        Emulator.waitUntil(() -> game.state != 2);
        assertEquals(Arrays.asList(4, 28), GameCanvas.table);

        // The button slot takes the table.
        setUp(2, new int[] {2}, 4, 13);
        // With cards on the table, DOWN reaches the button slot.
        press(Emulator.DOWN, Emulator.FIRE);
        Emulator.waitUntil(() -> game.state != 2);
        // containsAll, since the hand may hold more than these three afterwards.
        assertTrue(GameBase.flatten(GameBase.playerHands).containsAll(Arrays.asList(2, 4, 13)));

        // A later attacking card must match a rank on the table.
        setUp(0, new int[] {2, 6, 22}, 13);
        press(Emulator.UP, Emulator.FIRE);
        Thread.sleep(300);
        assertEquals(0, game.state);
        assertEquals(Arrays.asList(13), GameCanvas.table);
        // 22 shares rank 4 with 13 (22 % 9 == 13 % 9); 6 has rank 6 and 2 has rank 2.
        press(Emulator.DOWN, Emulator.LEFT, Emulator.FIRE);
        Emulator.waitUntil(() -> GameCanvas.table.contains(22));
    }

    @Test
    public void cursorWrapsWithNoButtonSlotOnAnEmptyTable() throws Exception
    {
        // An empty table has no button slot, so the cursor wraps among the three cards in both
        // directions.
        setUp(0, new int[] {2, 6, 10});
        press(Emulator.UP, Emulator.LEFT, Emulator.FIRE);
        Emulator.waitUntil(() -> GameCanvas.table.contains(10));

        setUp(0, new int[] {2, 6, 10});
        press(Emulator.DOWN, Emulator.RIGHT, Emulator.FIRE);
        Emulator.waitUntil(() -> GameCanvas.table.contains(6));
    }
}
