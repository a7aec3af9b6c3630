/*
 * Shared card state and rules: a card is an int 0..35 with suit card / 9 and rank card % 9, and
 * each side's hand is four per-suit Vectors kept in descending order by addCard. deal must run
 * first to shuffle the deck and build the hands, and refill then tops the hands up to six from
 * deckIndex. The choose methods read the hands and GameCanvas.table and return a card id, or -1
 * for none.
 */
import java.util.Random;
import java.util.Vector;

public abstract class GameBase
{
    /**
     * deck is the shuffled draw order and deckIndex the next slot; deck[35], the face-up trump, is
     * drawn last.
     */
    static int[] deck = new int[36];
    static int deckIndex = 0;
	static boolean[] inUse = new boolean[36];
    static boolean[] revealed = new boolean[36];

    /**
     * Карты игрока для каждой масти, отсортировано по убыванию
     */
    static Vector[] playerHands = new Vector[4];
    static int playerHandSize = 0;

    /**
     * Карты компьютера для каждой масти, отсортировано по убыванию
     */
    
    static Vector[] computerHands = new Vector[4];
    static int computerHandSize = 0;
    
    static int trumpSuit;

    static Random random = new Random(System.currentTimeMillis());
    
    /**
     * Integer.MIN_VALUE negates to itself, but the & 31 in deal still maps it to 0.
     */
    static int nextNonNegative()
    {
    	int r = random.nextInt();
    	if (r > 0) 
    	{
        	return r;
    	}
    	return (-r); 
    }

    static void deal()
    {
        for (int i=0;  i<deck.length; i++)
        {
            deck[i] = i;
            revealed[i] = false;
            inUse[i] = false;
        }

        for (int i=0; i<4; i++)
        {
            playerHands[i] = new Vector();
            computerHands[i] = new Vector();
        }
        
        // Swaps slots 4..35 among themselves, then each of slots 0..3 with one in 4..35, so the
        // first four slots are shuffled too.
        for (int i=4; i<36; i++)
        {
			// j falls in 4..35, the range this loop runs over.
			int j = 4 + (nextNonNegative() & 31);
            int temp = deck[j];
            deck[j] = deck[i];
            deck[i] = temp;
        }

        for (int i=0; i<4; i++)
        {
			int j = 4 + (nextNonNegative() & 31);
            int temp = deck[j];
            deck[j] = deck[i];
            deck[i] = temp;
        }
        
        // For example, deck[35] = 22 makes suit 2 trump.
        revealed[deck[35]] = true;
        trumpSuit = deck[35] / 9;
        deckIndex = 0;

        // Alternating draws, player first, leave deckIndex at 12.
        for (int i=0; i<6; i++)
        {
            addCard(deck[deckIndex++], playerHands);
            addCard(deck[deckIndex++], computerHands);
        }
    }

    static void addCards(Vector cards, Vector hands[])
    {
        for (int i=0; i<cards.size(); i++)
        {
            addCard(((Integer)cards.elementAt(i)).intValue(), hands);
        }
    }

    /**
     * first = 1 serves the player first, 0 serves the computer first, and other values draw
     * nothing; both size fields are then set. For example, with player 4, computer 2, deckIndex 30
     * and first 1, the player draws deck[30..31] and the computer draws deck[32..35].
     */
    static void refill(int first)
    {
    	int playerCards = 0;
    	int computerCards = 0;
    	
        for (int i=0; i<4; i++)
        {
            playerCards += playerHands[i].size();
            computerCards += computerHands[i].size();
        }

        if (first == 1)
        {
            // player first
            for (; playerCards<6 && deckIndex<36; playerCards++)
            {
                addCard(deck[deckIndex++], playerHands);
            }
            for (; computerCards<6 && deckIndex<36; computerCards++)
            {
                addCard(deck[deckIndex++], computerHands);
            }
        }
        else if (first == 0)
        {
            // computer first
            for (; computerCards<6 && deckIndex<36; computerCards++)
            {
                addCard(deck[deckIndex++], computerHands);
            }
            for (; playerCards<6 && deckIndex<36; playerCards++)
            {
                addCard(deck[deckIndex++], playerHands);
            }
        }

        computerHandSize = computerCards;
        playerHandSize = playerCards;
    }

    /**
     * Inserts after every card greater or equal, keeping the suit descending: adding 5 to [7, 3]
     * passes 7 and stops at 3, giving [7, 5, 3].
     */
    static void addCard(int card, Vector[] hands)
    {
        int suit = card / 9;
        int suitCards = hands[suit].size();

        if (hands[suit].isEmpty())
        {
            hands[suit].addElement(new Integer(card));
            return;
        }

        int pos = 0;
        
        while (pos<suitCards && card <= ((Integer)hands[suit].elementAt(pos)).intValue())
        {
            pos++;
        }

        hands[suit].insertElementAt(new Integer(card), pos);
    }

    static Vector flatten(Vector[] hands)
    {
        Vector result = new Vector();
        
        for (int i=0; i<4; i++)
        {
            for (int j=0; j<hands[i].size(); j++)
            {
                result.addElement(hands[i].elementAt(j));
            }
        }

        return result;
    }

    static int chooseAttackCard(Vector[] hands)
    {
        if (Durak.frameCount != 0)
        {
            // A nonzero frameCount short-circuits to 1 for an empty table, else 0, without reading
            // the hands.
            return GameCanvas.table.isEmpty() ? 1 : 0;
        }

        if (GameCanvas.table.isEmpty())
        { // no table
            int[] scores = {100, 100, 100, 100};

            // Scores each suit by the rank of its lowest card, which is stored last, plus 9 for
            // trump so every plain suit scores below any trump; empty suits keep 100.
            for (int i=0; i<4; i++)
            {
                if (!hands[i].isEmpty())
                {
                    // lowest card of the suit
                    scores[i] = ((Integer)hands[i].lastElement()).intValue() % 9;
                    if (trumpSuit == i)
                    { 
                        // trump
                        scores[i] += 9;
                    }
                }
            }

            int bestSuit = 0;

            for (int i=1; i<4; i++)
            {
                if (scores[i] < scores[bestSuit])
                {
                    bestSuit = i;
                }
            }

            // % 9 strips the trump bonus: trump suit 2 with lowest card 19 scores 10, giving 10 %
            // 9 + 18 = 19.
            return scores[bestSuit] % 9 + 9 * bestSuit;
        }

        // table
        Vector possible = new Vector();

        // Collects hand cards matching any table rank, without duplicates; the first one found is
        // played, taken from the earliest table card, the lowest suit and the highest card.
        for (int i=0; i<GameCanvas.table.size(); i++)
        {
            int card = ((Integer)GameCanvas.table.elementAt(i)).intValue();
            int rank = card % 9;
            
            for (int j=0; j<4; j++)
            {
                for (int k=0; k<hands[j].size(); k++)
                {
                    Object someCard = hands[j].elementAt(k);

                    if (rank == (((Integer)someCard).intValue() % 9))
                    {
                        if (!possible.contains(someCard))
                        {
                            possible.addElement(someCard);
                        }
                    }
                }
            }
        }

        if (possible.isEmpty()) return -1;
        return ((Integer)possible.elementAt(0)).intValue();
	}

    static int chooseDefenseCard(Vector[] hands)
    {
		Vector possible = new Vector();

        // The last table card is the one to beat; an empty table makes lastElement throw.
        int card = ((Integer) GameCanvas.table.lastElement()).intValue();
        int suit = card / 9;
        int rank = card % 9;       

    	if (trumpSuit != suit)
        {
            // any trump beats a non-trump card
            for (int i=0; i<hands[trumpSuit].size(); i++)
            {
                possible.addElement(hands[trumpSuit].elementAt(i));
            }
        }

		for (int i=0; i<hands[suit].size(); i++)
        {
            Object candidate = hands[suit].elementAt(i);

            if (((Integer)candidate).intValue() % 9 > rank)
            {
                possible.addElement(candidate);
            }
        }

        if (possible.isEmpty())
        {
			return -1;
        }

        // Trumps come first and each group is descending, so the last entry is the lowest
        // same-suit beater, else the lowest trump. For example, attack card 12 (rank 3) against
        // suit 1 [16, 13, 11] yields 13.
        return ((Integer) possible.lastElement()).intValue();
    }
    
    abstract boolean attack();
    abstract boolean defend();
}
