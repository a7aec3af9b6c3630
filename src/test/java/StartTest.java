/*
 * Starts the MIDlet and checks that its first screen is a list titled "Language Selection" holding
 * only English, then Russian.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startShowsTheLanguageList() throws Exception
    {
        Emulator.start();
        List list = (List) Emulator.await(List.class);
        assertEquals("Language Selection", list.getTitle());
        assertEquals(2, list.size());
        assertEquals("English", list.getString(0));
        assertEquals("Russian", list.getString(1));
    }
}
