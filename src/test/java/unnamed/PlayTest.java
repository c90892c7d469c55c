/*
 * Draws a closed trail on level 1 and checks that the side without the chaser fills, scoring one
 * point per cell. It then sets the area left to zero and checks that level 2 starts with two
 * chasers, a full area and its own, shorter countdown to the bonus item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class PlayTest {

    @Test
    public void aClosedTrailFillsTheChaserFreeSideAndAClearedFieldStartsTheNextLevel() throws Exception {
        GameScreen game = play();
        paused(game, () -> set(game, "freezeTimer", 100000));
        // The wall cells counted before the walk, so the fill is measured as the cells added to
        // them.
        int walls = count(game, 1);
        walk(DOWN, () -> num(game, "playerY") >= 8);
        walk(RIGHT, () -> num(game, "playerX") >= 6);
        assertTrue("a trail behind the player", count(game, 2) > 0);
        walk(UP, () -> num(game, "fillDivisor") == 2);
        int filled = count(game, 1) - walls;
        assertTrue(filled > 40);
        assertEquals(0, count(game, 2));
        // The middle cell (33, 33) stays open, because the fill leaves out the chaser's side.
        assertEquals(0, grid(game)[33][33]);
        // Each filled cell scores one point and comes off level 1's area of 4500.
        assertEquals(filled, num(game, "score"));
        assertEquals(4500 - filled, num(game, "areaLeft"));

        // cleared past level 2's bonus item turn (218 ticks), still short of level 1's (234)
        paused(game, () -> {
            set(game, "areaLeft", 0);
            set(game, "ballTick", 230);
        });
        await("level 2 in play", () -> num(game, "level") == 2 && num(game, "state") == 2);
        await("level 2's bonus item turn", () -> num(game, "ballTick") < 218);
        assertEquals(2, num(game, "chaserCount"));
        assertEquals(4500, num(game, "areaLeft"));
    }
}
