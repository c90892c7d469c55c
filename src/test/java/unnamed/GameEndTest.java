/*
 * Starts a game with a score 1000 above the stored high score and one life, then lets it end as
 * game over or as a completed game. Both endings must report a new record, write it to the
 * HighScores store and show the main menu. A new game then reads the same record back as its high
 * score.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class GameEndTest {

    // plays to the end from the given state with a score above the stored one
    private void endsWithANewRecord(int lastLevel, int endState) throws Exception {
        GameScreen game = play();
        // The new score is above the stored record, so the game must treat it as a new record.
        int record = num(game, "highScore") + 1000;
        // For game over (state 5) the pause resumes into state 3, and for a completed game on
        // level 12 (state 7) it resumes into state 6.
        paused(game, () -> {
            set(game, "score", record);
            set(game, "lives", 1);
            set(game, "level", lastLevel);
            set(game, "pausedState", endState == 5 ? 3 : 6);
        });
        await("the game's end", () -> num(game, "state") == endState);
        await("New Record", () -> num(game, "recordResult") == 1);
        assertEquals(record, stored("HighScores"));
        await("the main menu", () -> current() instanceof MenuScreen);

        // A fresh game reads the saved record back from the store.
        GameScreen next = play();
        assertEquals(record, num(next, "highScore"));
    }

    @Test
    public void gameOverSavesANewRecordAndTheNextIntroShowsIt() throws Exception {
        endsWithANewRecord(1, 5);
    }

    @Test
    public void gameCompletedSavesANewRecordAndTheNextIntroShowsIt() throws Exception {
        endsWithANewRecord(12, 7);
    }
}
