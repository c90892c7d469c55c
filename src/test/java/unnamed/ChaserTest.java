/*
 * Moves single chasers one step on a 75-by-75 field walled on all four sides and checks the
 * position, step and heading that result. It also checks the hits that move reports with a return
 * of 1: a trail cell ahead, or the player's sprite on the chaser. A hit leaves the chaser's hit
 * cell in the shared static fields targetX and targetY.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChaserTest {

    /**
     * Player coordinates far off the field, so only walls and trail can stop a chaser.
     */
    private static final int FAR = 1000;

    /**
     * Fills row 0, row 74, column 0 and column 74 with 1, the wall value, and leaves every inner
     * cell 0.
     */
    static byte[][] walledField() {
        byte[][] grid = new byte[75][75];
        for (int k = 0; k < 75; k++) {
            grid[k][0] = grid[k][74] = grid[0][k] = grid[74][k] = 1;
        }
        return grid;
    }

    private static void assertChaser(Chaser chaser, int tileX, int tileY, int stepX, int stepY, int heading) {
        assertEquals(tileX, chaser.tileX);
        assertEquals(tileY, chaser.tileY);
        assertEquals(stepX, chaser.stepX);
        assertEquals(stepY, chaser.stepY);
        assertEquals(heading, chaser.heading);
    }

    @Test
    public void bouncesOffEachWallAndFacesItsWay() {
        byte[][] grid = walledField();
        // An 8-cell-wide chaser at column 66 would reach the wall column 74 with one more step
        // right, so it turns back to 65 while its y step still carries it on to 31.
        Chaser right = new Chaser(66, 30, 1, 1, 0);
        assertEquals(0, right.move(grid, FAR, FAR, 0));
        assertChaser(right, 65, 31, -1, 1, 0);

        // At column 1 a step left would reach wall column 0, so the chaser goes to 2 and keeps its
        // upward step to row 29.
        Chaser left = new Chaser(1, 30, -1, -1, 0);
        left.move(grid, FAR, FAR, 0);
        assertChaser(left, 2, 29, 1, -1, 8192);

        Chaser down = new Chaser(30, 66, 0, 1, 1);
        down.move(grid, FAR, FAR, 0);
        assertChaser(down, 30, 65, 0, -1, 8192);

        Chaser corner = new Chaser(66, 66, 1, 1, 0);
        corner.move(grid, FAR, FAR, 0);
        assertChaser(corner, 65, 65, -1, -1, 0);
    }

    @Test
    public void hitsTheTrailAheadOrThePlayerItTouchesEvenWhenStopped() {
        byte[][] grid = walledField();
        grid[37][31] = 2;
        // The trail cell (37, 31) lies in the block this chaser would cover after one diagonal
        // step, so move returns 1 and the chaser stays put.
        Chaser chaser = new Chaser(30, 30, 1, 1, 0);
        assertEquals(1, chaser.move(grid, FAR, FAR, 0));
        assertEquals(37, Chaser.targetX);
        assertEquals(31, Chaser.targetY);
        assertChaser(chaser, 30, 30, 1, 1, 0);

        grid[37][31] = 0;
        // With 150 as the last argument the chaser does not move, even with nothing ahead of it.
        assertEquals(0, chaser.move(grid, FAR, FAR, 150));
        assertEquals(30, chaser.tileX);
        // the player's sprite at pixel (76, 76): its centre is the chaser's
        assertEquals(1, chaser.move(grid, 76, 76, 150));
        // The hit cell is the chaser's middle, 30 + 4 on each axis.
        assertEquals(34, Chaser.targetX);
        assertEquals(34, Chaser.targetY);
    }
}
