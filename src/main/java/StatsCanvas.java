/*
 * Shows the win and loss totals kept in a `SaveData` record, each drawn as three digits cut from
 * one sprite sheet. `GameCanvas` reports each finished game through `addResult`, which saves at
 * once. Any key starts a new game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatsCanvas extends Canvas {
    Image background = Durak.backgroundImage;
    Image statsImage = ImageLoader.loadImage("stat.png");
    SaveData stats = new SaveData("durak");

    /**
     * Only the sign of the delta matters: a loss increments losses and a win increments wins; save
     * failures are ignored.
     */
    void addResult(int delta) {
        if (Durak.frameCount == 0) {
            if (delta < 0) {
                stats.losses++;
            }
        }
        if (delta > 0) {
            stats.wins++;
        }
        try {
            stats.save();
        } catch (Exception ex) {
        }
    }

    protected void keyPressed(int key) {
        // Starts a fresh game thread, which deals again, before showing the game screen.
        Durak.gameCanvas.refresh();
        Durak.setScreen(Durak.gameCanvas);
    }

    protected void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        g.setColor(0xAA00);
        g.fillRect(0, 0, width, height);

        int offsetX = width - background.getWidth() >> 1;
        int offsetY = height - background.getHeight() >> 1;
        g.drawImage(background, offsetX, offsetY, 0);

        // The two 12-px label lines are 24 px apart, centred in a 48-px block.
        int lineY = height - 48 >> 1;
        int lineX = width - 65 >> 1;

        g.setClip(lineX, lineY, 65, 12);
        // Each language has two 12-px label rows; the second label takes the row just below the
        // first.
        g.drawImage(statsImage, lineX, lineY - LanguageList.selectedLanguage * 12 * 2, 0);

        g.setClip(lineX, lineY + 24, 65, 12);
        g.drawImage(statsImage, lineX, lineY - LanguageList.selectedLanguage * 24 + 12, 0);

        int digitStartX = width - 18 >> 1;
        int digitStartY = lineY + 12;

        // Digits run from hundreds to ones, so 47 wins is drawn as 0, 4, 7.
        int mult = 100;
        int winsValue = stats.wins;
        int lossesValue = stats.losses;

        int i = 0;
        while (i < 3) {
            int winsDigit = winsValue / mult;
            winsValue -= winsDigit * mult;
            g.setClip(digitStartX + i * 6, digitStartY, 6, 12);
            // Both counts take their digits from the row 48 px down in the sheet, where digit d is
            // 6 px wide at x = d * 6.
            g.drawImage(statsImage, digitStartX + i * 6 - winsDigit * 6, digitStartY - 48, 0);

            int lossesDigit = lossesValue / mult;
            lossesValue -= lossesDigit * mult;
            g.setClip(digitStartX + i * 6, digitStartY + 24, 6, 12);
            g.drawImage(statsImage, digitStartX + i * 6 - lossesDigit * 6, digitStartY - 24, 0);

            mult /= 10;
            i++;
            if (Durak.frameCount != 0) {
                GameCanvas.blinkOn = !GameCanvas.blinkOn;
                break;
            }
        }
    }
}
