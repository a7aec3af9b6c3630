import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet, once per test class (each runs in its own JVM), in MicroEmulator's headless
 * runner, in the tests' own class loader and with the record stores kept in memory.
 */
class Emulator
{
    /**
     * Key codes handed straight to keyPressed, so no key mapping of the emulator lies in between.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static void start()
    {
        // Each test class runs in its own JVM, so this runs once per class and the store starts
        // empty.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Durak"});
    }

    static Displayable current()
    {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Polls, for ten seconds at most, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            // Fails the test instead of hanging; the condition is always checked once before any
            // timeout.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static Displayable await(Class screen) throws InterruptedException
    {
        waitUntil(() -> screen.isInstance(current()));
        return current();
    }
}
