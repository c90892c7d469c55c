package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.set;

import java.util.Random;

import org.junit.Test;

public class MonsterTest {

    private static final int FAR = 1000;

    // the monsters' dice, made to show one number
    private static void dice(int number) throws Exception {
        set(Monster.class, "random", new Random() {
            // Only nextInt() is fixed. The other methods of Random still roll.
            public int nextInt() {
                return number;
            }
        });
    }

    @Test
    public void theFirstKindGoesForADrawingPlayerEveryOtherStepUntilAWallOrTrail() throws Exception {
        byte[][] grid = ChaserTest.walledField();
        // Arguments are column, row, kind, width and height.
        Monster monster = new Monster(32, 32, 1, 29, 29);
        for (int i = 0; i < 4; i++) {
            monster.move(FAR, FAR, grid, false, 0);
        }
        assertEquals(32, monster.col);
        // While the player draws, the monster moves one cell on every second call.
        monster.move(FAR, FAR, grid, true, 0);
        monster.move(FAR, FAR, grid, true, 0);
        assertEquals(33, monster.col);
        assertEquals(33, monster.row);

        // the player straight to the right: a wall stops it, a trail is hit
        int y = 13 + (33 << 1) + 14;
        // Cell (48, 39) lies 15 columns and 6 rows from the monster's corner, in its way to the
        // right.
        grid[33 + 15][33 + 6] = 1;
        monster.move(FAR, y, grid, true, 0);
        assertEquals(0, monster.move(FAR, y, grid, true, 0));
        assertEquals(33, monster.col);
        grid[33 + 15][33 + 6] = 2;
        monster.move(FAR, y, grid, true, 0);
        assertEquals(1, monster.move(FAR, y, grid, true, 0));
        assertEquals(48, monster.hitCol);
        assertEquals(39, monster.hitRow);
    }

    @Test
    public void theSecondKindPatrolsItsRowAndDropsShotsThatFadeOnWallsAndHitTrails() throws Exception {
        byte[][] grid = ChaserTest.walledField();
        Monster monster = new Monster(50, 1, 2, 37, 42);
        // With the dice at 1 a pair of shots drops into slots 0 and 1, at x 54 and 64.
        dice(1);
        monster.move(FAR, FAR, grid, false, 0);
        assertEquals(51, monster.col);
        assertEquals(1, monster.bullets[0][0]);
        assertEquals(54, monster.bullets[0][1]);
        assertEquals(64, monster.bullets[1][1]);
        dice(7);
        int most = 0;
        for (int i = 0; i < 20; i++) {
            monster.move(FAR, FAR, grid, false, 0);
            most = Math.max(most, monster.col);
        }
        // At column 55, half of its width of 37 (18 cells) reaches column 73, next to the wall at
        // 74.
        assertEquals("turned at the wall", 55, most);
        assertEquals(1, monster.row);

        // the shots fall; the one over the wall fades, the one over the trail hits
        monster.bullets[0] = new int[] {1, 54, 68, 0, 0};
        monster.bullets[1] = new int[] {1, 64, 40, 0, 0};
        grid[64][47] = 2;
        assertEquals(0, monster.move(FAR, FAR, grid, false, 0));
        // State 2 is a fading shot and 0 a free slot. The fading shot frees its slot on the next
        // call.
        assertEquals(2, monster.bullets[0][0]);
        assertEquals(1, monster.move(FAR, FAR, grid, false, 0));
        assertEquals(0, monster.bullets[0][0]);
        assertEquals(64, monster.hitCol);
        assertEquals(47, monster.hitRow);

        // fifteen shots every other slot, the last slot free: no free pair, and play goes on
        for (int m = 0; m < 30; m++) {
            monster.bullets[m] = new int[] {m % 2 == 0 ? 1 : 0, 20, 20, 0, 0};
        }
        dice(1);
        // With no free pair the shot is not fired and move still returns 0.
        assertEquals(0, monster.move(FAR, FAR, grid, false, 0));
        assertEquals(0, monster.bullets[29][0]);
    }

    @Test
    public void theThirdKindPulsesAndAimsItsShotsAtThePlayer() throws Exception {
        byte[][] grid = ChaserTest.walledField();
        Monster monster = new Monster(28, 28, 3, 39, 39);
        // the player straight to the right of the monster's centre, the sprite at cell (64, 41)
        int x = 3 + (64 << 1);
        int y = 3 + (41 << 1);
        dice(0);
        monster.move(x, y, grid, false, 0);
        monster.move(x, y, grid, false, 0);
        assertEquals(1, monster.bullets[0][0]);
        // The fourth and fifth values are the shot's step, and (100, 0) points straight right.
        assertTrue("aimed at the player", monster.bullets[0][3] == 100 && monster.bullets[0][4] == 0);
        dice(7);
        int size = 0;
        int hit = 0;
        // The loop is capped at 100 calls, so a shot that never hits fails the asserts rather than
        // hanging.
        for (int i = 0; i < 100 && hit == 0; i++) {
            hit = monster.move(x, y, grid, false, 0);
            size = Math.max(size, Phone.num(monster, "size"));
        }
        assertEquals("swelled to attack", 39, size);
        assertEquals(1, hit);
        // the shot meets the sprite on its left edge, two cells short of its centre (61, 38)
        assertEquals(59, monster.hitCol);
        assertEquals(38, monster.hitRow);
        // This kind never leaves its column.
        assertEquals(28, monster.col);
    }
}
