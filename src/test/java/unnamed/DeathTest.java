/*
 * Plays level 1 and loses lives in two ways. First the player turns back onto its own trail, then
 * a chaser is moved onto the trail. After each loss it checks the row reported for the death and
 * that play starts again at (0, 0) with no trail. With one life left, a further loss leads to game
 * over (state 5) and the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class DeathTest {

    @Test
    public void ownTrailOrAChaserOnItCostsALifeAndTheLastOneEndsTheGame() throws Exception {
        GameScreen game = play();
        Chaser chaser = ((Chaser[]) get(game, "chasers"))[0];
        // The freeze keeps the chasers still, so only the trail itself ends the walk.
        paused(game, () -> set(game, "freezeTimer", 100000));

        // back into your own trail
        walk(DOWN, () -> num(game, "playerY") >= 10);
        walk(RIGHT, () -> num(game, "playerX") >= 6);
        // The player has gone right along row 10 from column 0, so pressing left turns it back
        // onto the trail cell it just left.
        press(LEFT);
        await("a life lost", () -> num(game, "lives") == 4);
        assertEquals(10, num(game, "deathY"));
        await("play again", () -> num(game, "state") == 2);
        // After a lost life the player starts again at (0, 0), and no cell of value 2 (trail) is
        // left.
        assertEquals(0, num(game, "playerX"));
        assertEquals(0, num(game, "playerY"));
        assertEquals(0, count(game, 2));

        // a chaser reaching the trail
        walk(DOWN, () -> num(game, "playerY") >= 10);
        walk(RIGHT, () -> num(game, "playerX") >= 6);
        paused(game, () -> {
            // The chaser is set on row 11 with an upward step, so its next move reaches the trail
            // on row 10, and the game reports row 10 as the hit.
            chaser.tileX = 1;
            chaser.tileY = 11;
            chaser.stepY = -1;
        });
        await("a life lost", () -> num(game, "lives") == 3);
        assertEquals(10, num(game, "deathY"));
        assertEquals(10, Chaser.targetY);

        // the last life
        await("play again", () -> num(game, "state") == 2);
        paused(game, () -> {
            set(game, "lives", 1);
            // The chaser is taken far from the player's path, so the last life is lost to the
            // player's own trail.
            chaser.tileX = 60;
            chaser.tileY = 60;
        });
        walk(DOWN, () -> num(game, "playerY") >= 10);
        walk(RIGHT, () -> num(game, "playerX") >= 6);
        press(LEFT);
        await("game over", () -> num(game, "state") == 5);
        await("the main menu", () -> current() instanceof MenuScreen);
    }
}
