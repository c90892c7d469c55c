/*
 * Plays the monster levels, reached by setting the level during a pause, and checks their
 * monsters. Levels 4, 8 and 12 have monster types 1 to 3, each with its own size and no chasers,
 * and the level-8 monster moves along row 1. A monster laid over the player, or a shot placed
 * above the player, costs a life. A closed trail on level 4 fills the side away from the monster
 * and scores points.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static unnamed.Phone.*;

import org.junit.Test;

public class MonsterLevelTest {

    /**
     * Sets the level with pausedState 0 during a pause and waits until that level is in state 21,
     * the play state these tests reach on monster levels.
     */
    private static Monster toLevel(GameScreen game, int level) throws Exception {
        paused(game, () -> {
            set(game, "level", level);
            set(game, "pausedState", 0);
        });
        await("level " + level + " in play", () -> num(game, "level") == level && num(game, "state") == 21);
        return (Monster) get(game, "monster");
    }

    @Test
    public void levelsFourEightAndTwelveEachHaveTheirMonster() throws Exception {
        GameScreen game = play();
        // Each row holds the level, the monster type, its width and its height.
        int[][] kinds = {{4, 1, 29, 29}, {8, 2, 37, 42}, {12, 3, 39, 39}};
        for (int[] kind : kinds) {
            Monster monster = toLevel(game, kind[0]);
            assertEquals(0, num(game, "chaserCount"));
            assertEquals(kind[1], num(monster, "type"));
            assertEquals(kind[2], monster.width);
            assertEquals(kind[3], monster.height);
        }
        // the level-8 monster goes its own way, along its row
        Monster monster = toLevel(game, 8);
        int col = monster.col;
        await("the monster moving", () -> monster.col != col);
        assertEquals(1, monster.row);
    }

    @Test
    public void theMonsterOrItsShotOnYouCostsALife() throws Exception {
        GameScreen game = play();
        Monster monster = toLevel(game, 4);
        walk(DOWN, () -> num(game, "playerY") >= 10);
        walk(RIGHT, () -> num(game, "playerX") >= 6);
        paused(game, () -> {
            // The monster is moved next to the player, two columns to its left, at row 12.
            monster.col = num(game, "playerX") - 2;
            monster.row = 12;
        });
        await("a life lost", () -> num(game, "lives") == 4);

        Monster shooter = toLevel(game, 8);
        walk(UP, () -> num(game, "playerY") <= 60);
        paused(game, () -> {
            set(game, "freezeTimer", 100000);
            // A shot is put in slot 0, marked live by its first entry, in the player's column and
            // 15 short of its y, with its last two entries zero.
            shooter.bullets[0] = new int[] {1, num(game, "playerX"), num(game, "playerY") - 15, 0, 0};
        });
        await("a life lost", () -> num(game, "lives") == 3);
        assertEquals(32, num(game, "deathX"));
    }

    @Test
    public void aFillFloodsFromTheMonster() throws Exception {
        GameScreen game = play();
        Monster monster = toLevel(game, 4);
        paused(game, () -> set(game, "freezeTimer", 100000));
        walk(DOWN, () -> num(game, "playerY") >= 8);
        walk(RIGHT, () -> num(game, "playerX") >= 6);
        // Walking up closes the trail, and the test goes on once fillDivisor is 2.
        walk(UP, () -> num(game, "fillDivisor") == 2);
        assertEquals(1, grid(game)[3][3]);
        // The corner cell (3, 3) is filled, while a cell seven columns and rows into the monster's
        // block stays open.
        assertEquals(0, grid(game)[monster.col + 7][monster.row + 7]);
        assertNotEquals(0, num(game, "score"));
    }
}
