package unnamed;

import Game.Xponx.Xponx;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;

/**
 * Runs Xponx in MicroEmulator's Headless host inside the test's JVM, record stores in memory,
 * and works it as the phone does: keys through the display, state read from the screens' fields.
 */
public class Phone {

    // key codes of the emulator's default device
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;

    /**
     * Headless runs once per JVM, and every later test reuses it.
     */
    private static boolean started;

    /** Starts the MIDlet as the phone does, or again once it has ended. */
    public static void start() {
        if (!started) {
            started = true;
            // Headless.main is run on its own thread so the test goes on. The system class loader
            // makes the MIDlet's classes the ones the tests cast to and reach by reflection; any
            // other loader would make those casts fail.
            new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Game.Xponx.Xponx"})).start();
        } else if (!(MIDletBridge.getCurrentMIDlet() instanceof Xponx)) {
            ((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
    }

    /** Starts Xponx if it doesn't run and waits for its main menu. */
    public static Xponx menu() throws Exception {
        start();
        await("the main menu", () -> current() instanceof MenuScreen);
        return (Xponx) MIDletBridge.getCurrentMIDlet();
    }

    /** From the main menu (quitting a game that runs), Start: level 1 in play, with no bonus item to come. */
    public static GameScreen play() throws Exception {
        if (current() instanceof GameScreen) {
            press(SOFT_LEFT, DOWN, DOWN, FIRE);
        }
        menu();
        press(UP, UP, UP, UP, FIRE);
        await("a game", () -> current() instanceof GameScreen);
        GameScreen game = (GameScreen) current();
        await("level 1 in play", () -> num(game, "state") == 2);
        // num reads this long field cut to int, so Long.MIN_VALUE shows as 0.
        paused(game, () -> set(game, "ballTick", Long.MIN_VALUE));
        return game;
    }

    public interface Change {
        void make() throws Exception;
    }

    /** Once the game is in play, pauses it, makes the change while its loop only repaints, and continues. */
    public static void paused(GameScreen game, Change change) throws Exception {
        // State 21 counts as play as well as 2, because monster levels run in 21.
        await("play", () -> num(game, "state") == 2 || num(game, "state") == 21);
        press(SOFT_LEFT);
        // A change in pauseBlink proves the loop is running its pause branch before any field is
        // touched.
        int blink = num(game, "pauseBlink");
        await("the pause loop", () -> num(game, "pauseBlink") != blink);
        // The change runs under the game's lock, so code of the game that locks it never sees it
        // half made.
        synchronized (game) {
            change.make();
        }
        // FIRE picks Continue, the entry selected when the pause opens.
        press(FIRE);
    }

    /** Moves the player: a direction key, then waits until the condition holds. */
    public static void walk(int key, Callable<Boolean> until) throws Exception {
        press(key);
        await("the player's walk", until);
    }

    public static byte[][] grid(GameScreen game) throws Exception {
        return (byte[][]) get(game, "grid");
    }

    public static int count(GameScreen game, int cell) throws Exception {
        int n = 0;
        for (byte[] column : grid(game)) {
            for (byte b : column) {
                n += b == cell ? 1 : 0;
            }
        }
        return n;
    }

    /** The short that a record store's first record holds. */
    public static int stored(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            // The first record has id 1. A store that does not exist makes openRecordStore throw,
            // because create is false.
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readShort();
        } finally {
            store.closeRecordStore();
        }
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        try {
            // Until the MIDlet's access is set, this throws NullPointerException. null is returned
            // so await keeps polling.
            return display().getCurrent();
        } catch (NullPointerException notYet) {
            return null;
        }
    }

    public static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
        }
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 5 ms and fails after 20 seconds. An exception from the condition ends the
        // wait at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    public static Object get(Object o, String name) throws Exception {
        // A Class given as o reads its static field. Only fields declared in that exact class are
        // found, not those of superclasses.
        return field(o, name).get(o instanceof Class ? null : o);
    }

    public static int num(Object o, String name) throws Exception {
        // Wider values are cut to int.
        return ((Number) get(o, name)).intValue();
    }

    public static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o instanceof Class ? null : o, value);
    }

    private static Field field(Object o, String name) throws Exception {
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
