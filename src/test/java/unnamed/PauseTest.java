/*
 * Pauses a game with key code -7 and works the pause menu. Toggling sound twice must leave the
 * player where it was, Continue must resume the walk, and the third entry must quit to the main
 * menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import Game.Xponx.Xponx;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void aSoftKeyPausesThenContinueSoundAndQuit() throws Exception {
        GameScreen game = play();
        Xponx xponx = (Xponx) MIDletBridge.getCurrentMIDlet();
        boolean sound = xponx.soundOn;
        walk(DOWN, () -> num(game, "playerY") > 0);
        // Key code -7 also pauses the game; state 4 is the pause.
        press(-7);
        await("the pause", () -> num(game, "state") == 4);
        int blink = num(game, "pauseBlink");
        await("the pause loop", () -> num(game, "pauseBlink") != blink);
        int y = num(game, "playerY");
        // Down selects the pause menu's second entry, sound, and fire toggles it; a second fire
        // toggles it back.
        press(DOWN, FIRE);
        await("sound switched", () -> xponx.soundOn != sound);
        press(FIRE);
        await("sound switched back", () -> xponx.soundOn == sound);
        // The player stays on its row while the game is paused.
        assertEquals("still where it was", y, num(game, "playerY"));

        // Up and fire select the first entry; play resumes, and the walk down goes on past the row
        // it had reached.
        press(UP, FIRE);
        await("play again", () -> num(game, "state") == 2 && num(game, "playerY") > y);

        // The third entry quits to the main menu.
        press(SOFT_LEFT, DOWN, DOWN, FIRE);
        await("the main menu", () -> current() instanceof MenuScreen);
    }
}
