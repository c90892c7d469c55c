/*
 * Checks the two record stores through their own methods. On a first launch sound is on and the
 * stored setting reads 0; saved settings then read back, and the record holds the same value. The
 * high score starts at 0, and only a higher score is saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import Game.Xponx.Xponx;

import org.junit.Test;

public class StoreTest {

    @Test
    public void theFirstLaunchHasSoundOnAndTheSettingIsReadBack() throws Exception {
        assertTrue(menu().soundOn);
        // A setting of 0 means sound on, as the first launch shows.
        assertEquals(0, Xponx.loadSetting());
        Xponx.saveSetting(1);
        assertEquals(1, Xponx.loadSetting());
        assertEquals(1, stored("SonidoRMS"));
        Xponx.saveSetting(0);
        assertEquals(0, Xponx.loadSetting());
    }

    @Test
    public void onlyAHigherScoreIsSaved() throws Exception {
        menu();
        assertEquals(0, HighScoreStore.getHighScore());
        // saveScore returns 1 when it stores the score; a lower or equal score returns 0 and
        // leaves 300 stored.
        assertEquals(1, HighScoreStore.saveScore(300));
        assertEquals(300, HighScoreStore.getHighScore());
        assertEquals(0, HighScoreStore.saveScore(200));
        assertEquals(0, HighScoreStore.saveScore(300));
        assertEquals(300, stored("HighScores"));
    }
}
