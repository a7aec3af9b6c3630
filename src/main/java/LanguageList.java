/*
 * Shows a language list in which each name has a 12x8 flag cut from a vertical strip. Choosing the
 * command stores the chosen index in `selectedLanguage`, which other screens use to pick image
 * rows, and then opens the about screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class LanguageList extends List implements CommandListener {
    static int selectedLanguage = 0;

    public LanguageList() {
        super("Language Selection", List.IMPLICIT);
        try {
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialize() throws Exception {
        setCommandListener(this);
        addCommand(new Command("=>", Command.EXIT, 1));

        String[] languageNames = {"English", "Russian"};

        Image flagImage = ImageLoader.loadImage("flags.png");
        int i = 0;
        while (i < languageNames.length) {
            // The flag is drawn onto a mutable 12x8 image; `Image.createImage(target)` then makes
            // the immutable copy that is given to the list.
            Image target = Image.createImage(12, 8);
            Graphics graphics = target.getGraphics();
            // Flags are stacked 8 px apart, so flag i is drawn shifted up by i * 8.
            graphics.drawImage(flagImage, 0, -(i * 8), 0);
            append(languageNames[i], Image.createImage(target));
            i++;
            if (Durak.frameCount != 0) {
                break;
            }
        }
    }

    public void commandAction(Command command, Displayable component) {
        selectedLanguage = getSelectedIndex();
        Durak.setScreen(new AboutScreen());
    }
}
