/*
 * Toggles sound from the main menu and checks that the SonidoRMS record keeps the setting after
 * the MIDlet ends, whether the phone ends it or the menu's Exit entry does. A restarted MIDlet is
 * a new instance that reads the saved setting back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static unnamed.Phone.*;

import Game.Xponx.Xponx;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SoundAndExitTest {

    @Test
    public void soundSwitchesAndTheSettingOutlivesTheMidlet() throws Exception {
        Xponx xponx = menu();
        boolean sound = xponx.soundOn;
        // Up four times reaches Start, down moves to Sound (entry 2), and fire toggles the sound.
        press(UP, UP, UP, UP, DOWN, FIRE);
        await("sound switched", () -> xponx.soundOn != sound);
        press(FIRE);
        await("sound switched back", () -> xponx.soundOn == sound);
        press(FIRE);
        await("sound switched", () -> xponx.soundOn != sound);

        MIDletBridge.notifyDestroyed(); // the phone ends the MIDlet
        // The record holds 0 for sound on and 1 for sound off, and it is written when the MIDlet
        // ends.
        assertEquals(sound ? 1 : 0, stored("SonidoRMS"));
        Xponx next = menu();
        // The restart makes a new Xponx, which takes its sound setting from the record.
        assertNotSame(xponx, next);
        assertEquals(!sound, next.soundOn);
    }

    @Test
    public void exitStoresTheSoundSettingAndEndsTheMidlet() throws Exception {
        Xponx xponx = menu();
        xponx.soundOn = !xponx.soundOn;
        // Starting from the first entry, four presses of down reach Exit, entry 5.
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != xponx);
        assertEquals(xponx.soundOn ? 0 : 1, stored("SonidoRMS"));
    }
}
