/*
 * MIDlet entry point that opens on the language list; static setScreen and quit reach the display
 * through the single stored instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Durak
    extends MIDlet
{
    private static Durak instance;

    private LanguageList languageList = new LanguageList();

    static Image backgroundImage = ImageLoader.loadImage("bg.png");
    static GameCanvas gameCanvas = new GameCanvas();
    static StatsCanvas statsCanvas = new StatsCanvas();
    
    /**
     * Shared switch: while it is nonzero, ComputerPlayer plays no cards and SaveData skips loading
     * stats.
     */
    public static int frameCount;

    public Durak()
    {
        instance = this;
    }
    
    public void startApp()
    {
        setScreen(languageList);
    }

    static void setScreen(Displayable screen)
    {
        Display.getDisplay(instance).setCurrent(screen);
    }
    
    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }
    
    public static void quit()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        // setScreen and quit both need instance, so neither may run after this.
        instance = null;
    }
}
