/*
 * Tests the rules in GameBase directly against the static game state they share with the running
 * MIDlet: the deal, the computer's attack and defence choices, refilling hands from the deck, and
 * the store behind SaveData. The hands and table helpers also lay out positions for
 * GameCanvasTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest
{
    @BeforeClass
    public static void start()
    {
        Emulator.start();
    }

    /**
     * Places each card through GameBase.addCard into four fresh vectors, so placement and order
     * are whatever addCard produces.
     */
    static Vector[] hands(int... cards)
    {
        Vector[] hands = {new Vector(), new Vector(), new Vector(), new Vector()};
        for (int card : cards)
        {
            GameBase.addCard(card, hands);
        }
        return hands;
    }

    /**
     * Refills the shared GameCanvas.table in place, boxing each card; with no arguments it leaves
     * the table empty.
     */
    static void table(int... cards)
    {
        GameCanvas.table.removeAllElements();
        for (int card : cards)
        {
            GameCanvas.table.addElement(new Integer(card));
        }
    }

    @Test
    public void dealShufflesEveryCardAndDealsSixEach()
    {
        boolean lastCardWasTrump = false;
        // Each of the 3000 deals must be a permutation of 0 to 35 with six cards in each hand.
        // Card 35 lands last with chance 1 in 36 per deal, so across 3000 deals the final flag is
        // all but sure to be set.
        for (int n = 0; n < 3000; n++)
        {
            GameBase.deal();
            int[] sorted = GameBase.deck.clone();
            Arrays.sort(sorted);
            for (int i = 0; i < 36; i++)
            {
                assertEquals(i, sorted[i]);
            }
            assertEquals(6, GameBase.flatten(GameBase.playerHands).size());
            assertEquals(6, GameBase.flatten(GameBase.computerHands).size());
            assertEquals(12, GameBase.deckIndex);
            assertEquals(GameBase.deck[35] / 9, GameBase.trumpSuit);
            lastCardWasTrump |= GameBase.deck[35] == 35;
        }
        assertTrue(lastCardWasTrump);
    }

    @Test
    public void computerChoosesCards()
    {
        // With trump suit 3, the expected picks fit card / 9 as suit and card % 9 as rank. On an
        // empty table, 12 (rank 3) beats 5 (rank 5) as the lower non-trump, and 28 is the lower of
        // two trumps. Table 21 (rank 3) allows only 12, and table 22 (rank 4) matches nothing,
        // which gives -1.
        GameBase.trumpSuit = 3;
        table();
        assertEquals(12, GameBase.chooseAttackCard(hands(5, 12, 28)));
        assertEquals(28, GameBase.chooseAttackCard(hands(30, 28)));
        table(21);
        assertEquals(12, GameBase.chooseAttackCard(hands(5, 12, 28)));
        table(22);
        assertEquals(-1, GameBase.chooseAttackCard(hands(5, 12, 28)));

        // Against 4, card 6 is the lowest same-suit card above it. Against 2, 30 and 28, only
        // trumps beat it, so the lower 28 is chosen. Neither 2 nor 10 beats 4, which gives -1.
        table(4);
        assertEquals(6, GameBase.chooseDefenseCard(hands(2, 6, 8, 28, 30)));
        assertEquals(28, GameBase.chooseDefenseCard(hands(2, 30, 28)));
        assertEquals(-1, GameBase.chooseDefenseCard(hands(2, 10)));

        // A computer that cannot beat the table card takes it: defend returns false and card 4
        // joins the computer's hand.
        GameBase.computerHands = hands(2, 10);
        assertFalse(GameCanvas.opponent.defend());
        assertEquals(Arrays.asList(4, 2, 10), GameBase.flatten(GameBase.computerHands));
    }

    @Test
    public void refillTopsUpInOrderUntilSixOrTheDeckEnds()
    {
        // Uses an ordered deck with six cards left from index 30, an empty player hand and a
        // computer hand of four. With first = 1, the player draws all of 30 to 35 first. With
        // first = 0, the computer takes 30 and 31 and the player gets 32 to 35. Either way, the
        // player's lowest drawn card is expected as the last element of vector 3.
        for (int first = 0; first < 2; first++)
        {
            for (int i = 0; i < 36; i++)
            {
                GameBase.deck[i] = i;
            }
            GameBase.deckIndex = 30;
            GameBase.playerHands = hands();
            GameBase.computerHands = hands(0, 1, 2, 3);
            GameBase.refill(first);
            assertEquals(36, GameBase.deckIndex);
            assertEquals(first == 1 ? 6 : 4, GameBase.playerHandSize);
            assertEquals(first == 1 ? 4 : 6, GameBase.computerHandSize);
            assertEquals(first == 1 ? 30 : 32, ((Integer) GameBase.playerHands[3].lastElement()).intValue());
        }
    }

    @Test
    public void saveDataSeedsAStoreAndRewritesItsRecord() throws Exception
    {
        // A new store starts at zero. Reopening it after save reads back 3 and 5, and the store
        // still has one record, so save overwrites rather than appends.
        SaveData data = new SaveData("rules");
        assertEquals(0, data.wins);
        assertEquals(0, data.losses);
        data.wins = 3;
        data.losses = 5;
        data.save();
        SaveData read = new SaveData("rules");
        assertEquals(3, read.wins);
        assertEquals(5, read.losses);
        assertEquals(1, RecordStore.openRecordStore("rules", false).getNumRecords());
    }
}
