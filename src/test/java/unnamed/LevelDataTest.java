/*
 * Runs the game's private initLevel for levels 1 to 12 without showing the game, and compares each
 * level with the LEVELS table. For each level it checks the area left to fill, the number of
 * chasers, the walls, and the monster's kind. It also checks that every chaser and the monster
 * start on open cells and that each chaser's image type matches its direction.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelDataTest {

    // per level: the area to fill, chasers, monster kind (0 none)
    private static final int[][] LEVELS = {{4500, 1, 0}, {4500, 2, 0}, {4500, 3, 0}, {4500, 0, 1},
        {3940, 5, 0}, {3940, 4, 0}, {3940, 5, 0}, {4220, 0, 2}, {2813, 6, 0}, {2813, 8, 0}, {3375, 10, 0}, {4220, 0, 3}};

    /**
     * Fails at the first nonzero cell in the cols-by-rows block that has its corner at (col, row),
     * naming that cell in the message.
     */
    private static void open(byte[][] grid, int col, int row, int cols, int rows) {
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                assertEquals("cell " + (col + i) + "," + (row + j), 0, grid[col + i][row + j]);
            }
        }
    }

    @Test
    public void eachLevelBuildsItsWallsChasersAndMonster() throws Exception {
        GameScreen game = new GameScreen(menu());
        // The game is built here without being shown, so both 208-by-176 images and their Graphics
        // are set on its fields by hand before initLevel runs.
        Image screen = Image.createImage(208, 176);
        Image saved = Image.createImage(208, 176);
        set(game, "screen", screen);
        set(game, "screenGraphics", screen.getGraphics());
        set(game, "savedScreen", saved);
        set(game, "savedGraphics", saved.getGraphics());
        Method initLevel = GameScreen.class.getDeclaredMethod("initLevel");
        initLevel.setAccessible(true);
        // The grid is taken once, before the loop; this relies on initLevel rewriting this same
        // array for every level.
        byte[][] grid = grid(game);

        for (int level = 1; level <= 12; level++) {
            set(game, "level", level);
            initLevel.invoke(game);
            int[] expected = LEVELS[level - 1];
            assertEquals(expected[0], num(game, "areaLeft"));
            assertEquals(expected[1], num(game, "chaserCount"));
            // Row 74 is wall on every level. Level 8 has no top, left or right wall. Levels 9 and
            // 10 add a wall along row 37, and level 9 also adds one down column 24.
            for (int k = 1; k < 74; k++) {
                assertEquals(1, grid[k][74]);
                assertEquals(level == 8 ? 0 : 1, grid[k][0]);
                assertEquals(level == 8 ? 0 : 1, grid[0][k]);
                assertEquals(level == 8 ? 0 : 1, grid[74][k]);
                assertEquals(level == 9 || level == 10 ? 1 : 0, grid[k][37]);
                // At k = 37, column 24 meets the row-37 wall, which level 10 also has, so row 36
                // is checked instead.
                assertEquals(level == 9 ? 1 : 0, grid[24][k == 37 ? 36 : k]);
            }
            for (int i = 0; i < expected[1]; i++) {
                Chaser chaser = ((Chaser[]) get(game, "chasers"))[i];
                // Each chaser must start on an 8-by-8 block of open cells.
                open(grid, chaser.tileX, chaser.tileY, 8, 8);
                // diagonal chasers show the first image, straight ones the second
                assertEquals(chaser.stepX != 0 && chaser.stepY != 0 ? 0 : 1, chaser.type);
            }
            if (expected[2] != 0) {
                Monster monster = (Monster) get(game, "monster");
                assertEquals(expected[2], num(monster, "type"));
                // The monster's block of open cells is half its width and half its height, so the
                // 37-by-42 monster of level 8 needs 18 by 21 cells.
                open(grid, monster.col, monster.row, monster.width >> 1, monster.height >> 1);
            }
        }
    }
}
