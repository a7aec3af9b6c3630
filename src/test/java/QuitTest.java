/*
 * Starts the MIDlet, calls Durak.quit, and checks that its context is gone and that the emulator
 * no longer reports it as current.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest
{
    @Test
    public void quitEndsTheMidlet()
    {
        Emulator.start();
        MIDlet durak = MIDletBridge.getCurrentMIDlet();
        Durak.quit();
        assertNull(MIDletBridge.getMIDletContext(durak));
        assertNotSame(durak, MIDletBridge.getCurrentMIDlet());
    }
}
