/*
 * Starts the MIDlet and checks that the splash screen gives way to the main menu, and that fire
 * there opens a game at level 1 in play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashGivesWayToTheMenuAndStartOpensLevelOne() throws Exception {
        start();
        await("the splash", () -> current() instanceof SplashScreen);
        menu();
        // The menu opens with the selection on Start.
        press(FIRE);
        await("a game", () -> current() instanceof GameScreen);
        GameScreen game = (GameScreen) current();
        await("level 1 in play", () -> num(game, "state") == 2);
        assertEquals(1, num(game, "level"));
    }
}
