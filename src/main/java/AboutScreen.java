/*
 * Shows a green about page with the shared background and the logo centred; any key switches to
 * the stats canvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutScreen
    extends Canvas
{
    Image logo = ImageLoader.loadImage("abt.png");
    Image backgroundImage = Durak.backgroundImage;
                
    /**
     * Any key goes to the stats screen and drops the logo image.
     */
    protected void keyPressed(int key)
    {
        Durak.setScreen(Durak.statsCanvas);
        logo = null;
    }

    protected void paint(Graphics g)
    {
        g.setColor(0x00AA00);
        g.fillRect(0, 0, getWidth(), getHeight());

        // x is half the spare width: a 176-pixel canvas and a 128-pixel image give 48 >> 1 = 24.
        g.drawImage(backgroundImage,
                    (getWidth()-backgroundImage.getWidth())>>1,
                    (getHeight()-backgroundImage.getHeight())>>1,
                    0);

        g.drawImage(logo,
                    (getWidth()-logo.getWidth())>>1,
                    (getHeight()-logo.getHeight())>>1,
                    0);
        
        // Repaints while GameCanvas.blinkOn raise Durak.frameCount, and a nonzero value changes
        // how the computer plays.
        if (GameCanvas.blinkOn) Durak.frameCount++;
    }
}
