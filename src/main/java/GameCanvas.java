/*
 * Runs one game of Durak on a background thread and draws it on this canvas. Each card is an
 * integer: the suit is value / 9 and the rank is value % 9. `run` is a state machine: 0 means the
 * player attacks, 1 the computer attacks, 2 the player defends, 3 the computer defends and 4 the
 * game is over. `keyPressed` moves `cursor` and sets `selectPressed`; the loop reads that flag,
 * changes `GameBase` hands and the shared `table`, then asks for a repaint. `paint` draws the
 * deck, the table, the hand with its cursor, a tip line and the result image by cutting cells out
 * of sprite sheets.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {
    Image background = Durak.backgroundImage;
    static Image textTips = ImageLoader.loadImage("texttips.png");
    /**
     * Selects a row of the tip image; -1 means no tip line is drawn.
     */
    int status = -1;
    static Image numbers = ImageLoader.loadImage("numb.png");
    static Image suitTypes = ImageLoader.loadImage("types.png");
    static Image tips = ImageLoader.loadImage("tips.png");
    static Image plusGraphics = ImageLoader.loadImage("gfxplus.png");
    static Image digits = ImageLoader.loadImage("digits.png");
    static Image resultImage;
    /**
     * The digits image holds ten glyphs stacked vertically, so one glyph is a tenth of its height.
     */
    static int digitWidth = digits.getWidth();
    static int digitHeight = digits.getHeight() / 10;
    private Thread thread;
    /**
     * Index into `hand`; the value `hand.size()` points at the extra pass/take slot after the last
     * card.
     */
    private int cursor = 0;
    private Vector hand;
    /**
     * Cards played this round, in order; the last element is the card the defender must beat.
     */
    static Vector table = new Vector();
    static GameBase opponent = new ComputerPlayer();
    /**
     * Flags shared between the game thread and the key and paint callbacks; `selectPressed` is set
     * by FIRE only while `canSelect` is true, and the loop clears it when it acts.
     */
    private boolean needsRepaint = false;
    private boolean canSelect = false;
    private boolean selectPressed = false;
    private boolean needsUpdate = false;
    int state;
    int result;
    public static boolean blinkOn;

    /**
     * Storing the new thread in `thread` ends any earlier loop, because `run` keeps going only
     * while its own thread is the current value of `thread`.
     */
    void refresh() {
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        Thread currentThread = Thread.currentThread();
        GameBase.deal();
        hand = GameBase.flatten(GameBase.playerHands);
        // The game starts in state 1, so the computer makes the first attack.
        state = 1;
        if (state == 0) {
            canSelect = true;
            updateCursor();
        }
        needsRepaint = true;
        repaint();

        while (currentThread == thread) {
            int endTurn = 0;

            if (0 == state && selectPressed) {
                selectPressed = false;
                canSelect = false;
                // Choosing the extra slot ends the player's attack; `endTurn` triggers the refill
                // and clears the table below.
                if (cursor == hand.size()) {
                    state = 1;
                    endTurn = 1;
                } else {
                    Object card = hand.elementAt(cursor);
                    int cardValue = ((Integer) card).intValue();
                    // For example, value 20 gives suit 2 and rank 2.
                    int suit = cardValue / 9;
                    int rank = cardValue % 9;
                    if (table.isEmpty()) {
                        table.addElement(card);
                        GameBase.playerHands[suit].removeElement(card);
                        state = 3;
                    } else {
                        // A follow-up attack card must match the rank of some card already on the
                        // table; with 11 (rank 2) on the table, 29 (rank 2) is allowed.
                        int matchFound = 0;
                        for (int i = 0; i < table.size(); i++) {
                            if (rank == ((Integer) table.elementAt(i)).intValue() % 9) {
                                matchFound = 1;
                            }
                        }
                        if (matchFound != 0) {
                            table.addElement(card);
                            GameBase.playerHands[suit].removeElement(card);
                            state = 3;
                        } else {
                            // The card is refused; selection is enabled again and the state stays
                            // the same.
                            canSelect = true;
                        }
                    }
                }
            } else if (1 == state) {
                // If the computer plays a card, the player must defend (state 2). Otherwise its
                // attack is over and the player attacks next.
                if (opponent.attack()) {
                    state = 2;
                    status = 2;
                } else {
                    state = 0;
                    status = 0;
                    endTurn = 1;
                }
                canSelect = true;
                needsUpdate = true;
            } else if (2 == state && selectPressed) {
                selectPressed = false;
                canSelect = false;
                // Choosing the extra slot takes every table card into the player's hands, and the
                // computer attacks again.
                if (cursor == hand.size()) {
                    GameBase.addCards(table, GameBase.playerHands);
                    state = 1;
                    endTurn = 1;
                } else {
                    Object card = hand.elementAt(cursor);
                    int cardValue = ((Integer) card).intValue();
                    int suit = cardValue / 9;
                    int rank = cardValue % 9;
                    int lastCardValue = ((Integer) table.lastElement()).intValue();
                    int lastSuit = lastCardValue / 9;
                    int lastRank = lastCardValue % 9;

                    // Beats if a trump covers a non-trump, or if the suit is the same and the rank
                    // higher. With trump suit 3 and last card 10 (suit 1, rank 1): 12 beats it, 28
                    // beats it, 19 does not.
                    if ((lastSuit != GameBase.trumpSuit && suit == GameBase.trumpSuit) || (lastSuit == suit && lastRank < rank)) {
                        table.addElement(card);
                        GameBase.playerHands[suit].removeElement(card);
                        state = 1;
                        // A player left with no cards ends the round at once.
                        if (GameBase.playerHands[0].isEmpty()
                                && GameBase.playerHands[1].isEmpty()
                                && GameBase.playerHands[2].isEmpty()
                                && GameBase.playerHands[3].isEmpty()) {
                            endTurn = 1;
                        }
                    } else {
                        canSelect = true;
                    }
                }
            } else if (3 == state) {
                state = 0;
                // A failed computer defence ends the round with tip 3; a successful one returns
                // the attack to the player with tip 1.
                if (!opponent.defend()) {
                    status = 3;
                    endTurn = 1;
                } else {
                    status = 1;
                }
                canSelect = true;
                needsUpdate = true;
                if (GameBase.computerHands[0].isEmpty()
                        && GameBase.computerHands[1].isEmpty()
                        && GameBase.computerHands[2].isEmpty()
                        && GameBase.computerHands[3].isEmpty()) {
                    endTurn = 1;
                }
            } else if (4 == state && selectPressed) {
                selectPressed = false;
                // Clearing `thread` stops this loop before the screen switches to the statistics.
                thread = null;
                Durak.setScreen(Durak.statsCanvas);
                return;
            }

            if (endTurn != 0) {
                // Refill receives the state that was just set, then the played cards leave the
                // table.
                GameBase.refill(state);
                table.removeAllElements();
                // The game can end only once the whole 36-card deck has been dealt (`deckIndex`
                // 36) and a hand is empty. Result 0 is a win, 1 a loss and 2 a draw; a draw
                // records a delta of 0.
                if ((GameBase.playerHandSize == 0 || GameBase.computerHandSize == 0) && GameBase.deckIndex == 36) {
                    state = 4;
                    canSelect = true;
                    int winDelta = 0;

                    if (GameBase.playerHandSize == 0 && GameBase.computerHandSize != 0) {
                        result = 0;
                        resultImage = ImageLoader.loadImage("win.png");
                        winDelta = 1;
                    }
                    if (GameBase.playerHandSize != 0 && GameBase.computerHandSize == 0) {
                        result = 1;
                        resultImage = ImageLoader.loadImage("lose.png");
                        winDelta = -1;
                    }
                    if (GameBase.playerHandSize == 0 && GameBase.computerHandSize == 0) {
                        result = 2;
                        resultImage = ImageLoader.loadImage("draw.png");
                    }
                    Durak.statsCanvas.addResult(winDelta);
                }
            }

            // The hand is rebuilt every pass, so cursor indices always refer to the current cards.
            hand = GameBase.flatten(GameBase.playerHands);
            // The cursor moves to a suggested card only when the player is the next to act.
            if (needsUpdate && (state == 0 || state == 2)) {
                updateCursor();
            }

            needsRepaint = true;
            repaint();
            try {
                Thread.sleep(250L);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks `GameBase` for a suggested attack or defence card. -1 points the cursor at the extra
     * slot; otherwise the cursor moves to that card's index. If the card is not in `hand`, the
     * cursor stays where it was.
     */
    void updateCursor() {
        needsUpdate = false;
        int cardChoice = 0;
        if (state == 0) {
            cardChoice = GameBase.chooseAttackCard(GameBase.playerHands);
        } else {
            cardChoice = GameBase.chooseDefenseCard(GameBase.playerHands);
        }
        if (-1 == cardChoice) {
            cursor = hand.size();
        } else {
            for (int i = 0; i < hand.size(); i++) {
                if (cardChoice == ((Integer) hand.elementAt(i)).intValue()) {
                    cursor = i;
                }
            }
        }
    }

    protected void keyPressed(int key) {
        // The extra slot exists only while cards are on the table. With 5 cards and an empty
        // table, `lastSlot` is 4, and RIGHT at 4 wraps to 0.
        int lastSlot = hand.size();
        if (table.isEmpty()) {
            lastSlot--;
        }

        int action = getGameAction(key);
        if (action == LEFT) {
            if (cursor != 0) {
                cursor--;
            } else {
                cursor = lastSlot;
            }
        } else if (action == RIGHT) {
            if (lastSlot != cursor) {
                cursor++;
            } else {
                cursor = 0;
            }
        } else if (action == DOWN) {
            cursor = lastSlot;
        } else if (action == UP) {
            cursor = 0;
        } else if (action == FIRE && canSelect) {
            selectPressed = true;
        }

        try {
            Thread.sleep(250L);
        } catch (Exception e) {
        }
    }

    protected void paint(Graphics g) {
        int flag = Durak.frameCount;
        // `width` first holds the repaint flag; with `flag` 0 and nothing to repaint, `paint`
        // returns early.
        int width = needsRepaint ? 1 : 0;
        if (flag == 0) {
            if (width == 0) {
                return;
            }
            g.setColor(0xAA00);
            width = getWidth();
        }
        int height = getHeight();

        // Fills the margins when the screen is larger than the background. Since `>>` binds more
        // loosely than `-`, the image is centred at `(width - imageWidth) / 2`.
        if (width > background.getWidth() || flag == 0 && height > background.getHeight()) {
            g.fillRect(0, 0, width, height);
        }
        g.drawImage(background, width - background.getWidth() >> 1, height - background.getHeight() >> 1, 0);
        int top = 0;

        int deckX = width - 16;
        int deckIndex = GameBase.deckIndex;
        // Once the deck is used up, the trump suit icon is cut from a strip of four columns in the
        // tips image.
        if (flag == 0 && deckIndex == 36) {
            // deck used up: only the trump suit is shown
            int tipWidth = tips.getWidth() >> 2;
            g.setClip(deckX, top, tipWidth, tips.getHeight());
            g.drawImage(tips, deckX - tipWidth * GameBase.trumpSuit, top, 0);
        } else {
            int remaining = flag == 0 ? 36 - deckIndex : deckIndex - 36;
            int trumpCard = remaining;
            if (flag == 0) {
                // With more than one card left, the trump card moves left to leave room for the
                // card back beside it.
                if (remaining > 1) {
                    deckX = width - 28;
                }
                g.setClip(deckX, top, 16, 25);
                // The bottom card `deck[35]` is shown face up as the trump indicator.
                trumpCard = GameBase.deck[35];
            }
            int trumpSuit = trumpCard / 9;
            int trumpRank = trumpCard % 9;
            int countCheck = trumpSuit;
            if (flag == 0) {
                int rankOffset = 0;
                // Suits 2 and 3 take their rank glyphs from a row 14 px lower in the numbers
                // image.
                if (trumpSuit > 1) {
                    rankOffset = 14;
                }
                // Sprite sheet: the clip keeps one 16x25 cell, and the image is shifted left by
                // rank*16 so the chosen glyph falls inside it.
                g.drawImage(numbers, deckX - trumpRank * 16, top - rankOffset, 0);
                g.drawImage(suitTypes, deckX - trumpSuit * 16, top + 14, 0);
                countCheck = remaining;
            }
            if (countCheck > 1) {
                // card back with the number of cards left in the deck
                deckX += 12;
                g.setClip(deckX, top, 16, 25);
                g.drawImage(plusGraphics, deckX - 32, top, 0);
                // Centres two digit glyphs inside the 16-px card back. With 23 cards left, the
                // tens glyph is row 2 and the ones glyph row 3, each chosen by shifting the strip
                // up.
                int textX = deckX + (16 - (digitWidth << 1) >> 1);
                int textY = top + (25 - digitHeight >> 1);
                g.setColor(0x000000);
                textX -= 2;
                g.fillRect(textX, textY, (digitWidth << 1) + 3, digitHeight + 2);
                textX++;
                textY++;
                g.setClip(textX, textY, (digitWidth << 1) + 2, digitHeight);
                g.drawImage(digits, textX, textY - digitHeight * (remaining / 10), 0);
                g.drawImage(digits, textX + digitWidth + 1, textY - digitHeight * (remaining % 10), 0);
            }
        }

        int tableCardCount = table.size();
        int tableIndex = 0;
        while (tableIndex < tableCardCount) {
            // Table cards overlap in 8-px steps in the upper half. With height 128, y is (64 - 25)
            // / 2 = 19 and card 3 sits at x = 24.
            int slotY = (height / 2 - 25) / 2;
            int slotX = tableIndex * 16 / 2;
            g.setClip(slotX, slotY, 16, 25);
            int tableCard = ((Integer) table.elementAt(tableIndex)).intValue();
            int tableCardSuit = tableCard / 9;
            int tableCardRank = tableCard % 9;
            if (flag != 0) {
                break;
            }
            int tableRankOffset = 0;
            if (tableCardSuit > 1) {
                tableRankOffset = 14;
            }
            g.drawImage(numbers, slotX - tableCardRank * 16, slotY - tableRankOffset, 0);
            g.drawImage(suitTypes, slotX - tableCardSuit * 16, slotY + 14, 0);
            tableIndex++;
        }

        int handSize = hand.size();
        int check = handSize;
        if (flag == 0) {
            if (handSize != 0) {
                int slots = handSize;
                if (!table.isEmpty()) {
                    // extra slot for passing or taking the cards
                    slots++;
                }
                // With width 128 and 7 cards plus the extra slot, each slot is 16 px wide; the
                // card under the cursor is raised 10 px.
                int handSlotWidth = width / slots;
                for (int slot = 0; slot < slots; slot++) {
                    int handY = height / 2 + (height / 2 - 25) / 2;
                    if (slot == cursor) {
                        handY -= 10;
                    }
                    g.setClip(slot * handSlotWidth, handY, 16, 25);
                    if (slot < hand.size()) {
                        int handCard = ((Integer) hand.elementAt(slot)).intValue();
                        int handCardSuit = handCard / 9;
                        int handCardRank = handCard % 9;
                        int handRankOffset = 0;
                        if (handCardSuit > 1) {
                            handRankOffset = 14;
                        }
                        g.drawImage(numbers, slot * handSlotWidth - handCardRank * 16, handY - handRankOffset, 0);
                        g.drawImage(suitTypes, slot * handSlotWidth - handCardSuit * 16, handY + 14, 0);
                    } else {
                        int buttonOffset = 0;
                        // The extra slot picture comes from the second 16-px column of
                        // `plusGraphics` in states 0 and 3, and the first column otherwise.
                        if (state == 0 || state == 3) {
                            buttonOffset = 16;
                        }
                        g.drawImage(plusGraphics, slot * handSlotWidth - buttonOffset, handY, 0);
                    }
                }
            }
            // The 8-px tip line is shown only if it fits in the gap below the hand. With height
            // 128 that gap limit is 20, so the tip is shown.
            check = 8;
        }
        int limit = (height / 2 - 25) / 2 + 1;

        if (flag == 0) {
            // the tip line is drawn only when the screen leaves room for it
            if (check <= limit && status != -1) {
                int tipY = height - 8;
                g.setClip(2, tipY, 95, 8);
                // Each language has four 8-px tip rows; language 1 with status 2 shifts the image
                // up 48 px.
                g.drawImage(textTips, 2, tipY - LanguageList.selectedLanguage * 4 * 8 - status * 8, 0);
            }
            if (state != 4) {
                needsRepaint = false;
                g.setClip(0, 0, width, height);
                return;
            }
            // The result image holds two stacked frames, so the frame height is the image height
            // >> 1 and the language picks the frame.
            check = resultImage.getHeight();
            limit = 1;
        }

        int frameHeight = check >> limit;
        int imageWidth = resultImage.getWidth();
        int imgX = width - imageWidth >> 1;
        int imgY = height - frameHeight >> 1;
        g.setClip(imgX, imgY, imageWidth, frameHeight);
        g.drawImage(resultImage, imgX, imgY - frameHeight * LanguageList.selectedLanguage, 0);
        needsRepaint = false;
        g.setClip(0, 0, width, height);
    }
}
