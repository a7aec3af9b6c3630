/*
 * Loads images from the root of the application's resources, turning an IOException into an
 * unchecked exception so field initializers can call it without try blocks.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

class ImageLoader
{
    private static ImageLoader instance = new ImageLoader();

    static
    {
        System.out.println("(C)2004 Pat Sample / pat@mail.example");
    }
    
    private ImageLoader() {}

    static Image loadImage(String fileName)
    {
        try
        {
            return Image.createImage("/".concat(fileName));
        }
        catch (IOException e)
        {
        	throw new RuntimeException("couldn't find file: ".concat(fileName));
        }
    } 
}
