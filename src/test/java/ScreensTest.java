/*
 * Checks how the screens hand off and what they draw. The language command keeps the choice and
 * shows the about screen, and a key there shows the stats canvas. Each screen is painted
 * offscreen, and a chosen pixel is compared with the image pixel it should show.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest
{
    @BeforeClass
    public static void start()
    {
        Emulator.start();
    }

    @Test
    public void languageCommandKeepsTheChoiceAndShowsAbout() throws Exception
    {
        LanguageList list = new LanguageList();
        list.setSelectedIndex(1, true);
        list.commandAction(new Command("=>", Command.EXIT, 1), list);
        assertEquals(1, LanguageList.selectedLanguage);
        Emulator.await(AboutScreen.class);
    }

    @Test
    public void anyKeyOnAboutShowsStats() throws Exception
    {
        AboutScreen about = new AboutScreen();
        Durak.setScreen(about);
        Emulator.await(AboutScreen.class);
        about.keyPressed(Canvas.KEY_NUM5);
        assertSame(Durak.statsCanvas, Emulator.await(StatsCanvas.class));
    }

    /** Each probe is the last pixel of a clip, so an image that is too small fails it. */
    @Test
    public void eachScreenPaintsItsImages() throws Exception
    {
        AboutScreen about = new AboutScreen();
        int w = about.getWidth();
        int h = about.getHeight();
        Image logo = about.logo;
        // Centring uses (w - width) >> 1, since the shift binds looser than the minus. For
        // example, w 240 and a logo 100 wide give x 70, so the probe sits at column 169.
        int logoX = w - logo.getWidth() >> 1;
        int logoY = h - logo.getHeight() >> 1;
        assertTrue(shows(about::paint, logoX + logo.getWidth() - 1, logoY + logo.getHeight() - 1,
                         logo, logo.getWidth() - 1, logo.getHeight() - 1));

        StatsCanvas stats = Durak.statsCanvas;
        // The stats block is 18 by 48 and centred, and the probe is its bottom-right pixel. It is
        // compared with column lastDigit * 6 + 5 of statsImage; for example, 13 losses give digit
        // 3 and column 23.
        int lastDigit = stats.stats.losses % 10;
        assertTrue(shows(stats::paint, (w - 18 >> 1) + 17, (h - 48 >> 1) + 47,
                         stats.statsImage, lastDigit * 6 + 5, 59));

        stats.keyPressed(Emulator.FIRE);
        GameCanvas game = (GameCanvas) Emulator.await(GameCanvas.class);
        // State 2 with a card on the table is where the computer has opened, so table element 0
        // exists below.
        Emulator.waitUntil(() -> game.state == 2);
        // Once hidden, the game is painted here alone, not also by the emulator.
        Durak.setScreen(about);
        Emulator.await(AboutScreen.class);
        int card = ((Integer) GameCanvas.table.elementAt(0)).intValue();
        // For example, h 320 gives slotY 67, so the probe is (15, 91). It is compared with
        // suitTypes column card / 9 * 16 + 15; card 20 gives suit 2 and column 47.
        int slotY = (h / 2 - 25) / 2;
        Emulator.waitUntil(() -> shows(game::paint, 15, slotY + 24, GameCanvas.suitTypes, card / 9 * 16 + 15, 10));

        game.state = 4;
        String[] results = {"win.png", "lose.png", "draw.png"};
        for (int i = 0; i < results.length; i++)
        {
            Image result = ImageLoader.loadImage(results[i]);
            GameCanvas.resultImage = result;
            // Each result image holds two frames stacked, each half its height. The probe row v is
            // the last row of the frame for the selected language: with height 40 that is row 19
            // for language 0 and row 39 for language 1.
            int frame = result.getHeight() / 2;
            // (w + width >> 1) - 1 is the right edge of a centred image.
            int x = (w + result.getWidth() >> 1) - 1;
            int y = (h - frame >> 1) + frame - 1;
            int v = frame * (LanguageList.selectedLanguage + 1) - 1;
            Emulator.waitUntil(() -> shows(game::paint, x, y, result, result.getWidth() - 1, v));
        }
    }

    /** Paints the screen offscreen and tells whether (x, y) shows the pixel (u, v) of image. */
    private static boolean shows(Consumer<Graphics> screen, int x, int y, Image image, int u, int v)
    {
        // The target is sized to the stats canvas, while the probes use the about screen's size,
        // so both screens are taken to share the display size.
        Image target = Image.createImage(Durak.statsCanvas.getWidth(), Durak.statsCanvas.getHeight());
        screen.accept(target.getGraphics());
        int[] painted = new int[1];
        int[] expected = new int[1];
        // Each call reads one ARGB pixel, so a match requires equal alpha as well as equal colour.
        target.getRGB(painted, 0, 1, x, y, 1, 1);
        image.getRGB(expected, 0, 1, u, v, 1, 1);
        return painted[0] == expected[0];
    }
}
