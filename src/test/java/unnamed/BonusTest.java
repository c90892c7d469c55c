/*
 * Puts each bonus item type in front of the walking player during a pause and checks what taking
 * it does: points, a defused timer, a cut freeze timer, an extra life. A bomb is then left to go
 * off by itself, and the test checks the wall cell it clears, the area count and the chaser it
 * adds. Last, it checks that passing 5000 points gives a life.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class BonusTest {

    private GameScreen game;
    private Ball ball;

    // a bonus item of the kind just ahead of the player, who walks down into the field
    private void ahead(int type) throws Exception {
        paused(game, () -> {
            // The item is set against the player's coordinates and marked active, so waiting for
            // active to go false shows the player took it.
            ball.x = num(game, "playerX") - 2;
            ball.y = num(game, "playerY") + 1;
            ball.type = type;
            ball.active = true;
            set(game, "ballTimer", 200);
        });
        await("the item taken", () -> !ball.active);
    }

    @Test
    public void eachItemHasItsEffectABombExplodesAnd5000PointsGiveALife() throws Exception {
        game = play();
        ball = (Ball) get(game, "ball");
        // A freeze timer this high keeps the chasers still while the player walks into the field.
        paused(game, () -> set(game, "freezeTimer", 100000));
        walk(RIGHT, () -> num(game, "playerX") >= 10);
        walk(DOWN, () -> num(game, "playerY") >= 2);

        ahead(0);
        assertEquals(500, num(game, "score"));
        ahead(1);
        assertTrue("defused", num(game, "ballTimer") > 0);
        ahead(2);
        // Item 2 must bring the freeze timer down from 100000 to 150 or less.
        assertTrue("enemies stopped", num(game, "freezeTimer") <= 150);
        ahead(3);
        // The game starts with five lives, as DeathTest shows, so item 3 adds one.
        assertEquals(6, num(game, "lives"));

        int area = num(game, "areaLeft");
        paused(game, () -> {
            ball.x = 50;
            ball.y = 50;
            // The bomb has three left on its timer and the chasers are frozen, and a wall cell is
            // planted at (45, 45) for the explosion to clear.
            ball.type = 1;
            ball.active = true;
            set(game, "ballTimer", 3);
            set(game, "freezeTimer", 100000);
            grid(game)[45][45] = 1;
        });
        await("the bomb's explosion", () -> num(game, "chaserCount") == 2);
        assertEquals(0, grid(game)[45][45]);
        assertEquals(area + 1 - 280, num(game, "areaLeft"));
        // The explosion adds a second chaser, placed at the bomb's position (50, 50).
        Chaser added = ((Chaser[]) get(game, "chasers"))[1];
        assertEquals(50, added.tileX);
        assertEquals(50, added.tileY);

        // Score 4999: the next filled cells, each worth a point, pass 5000 and take lives from 6
        // to 7.
        paused(game, () -> set(game, "score", 4999));
        await("the trail closed on the bottom wall, and a life", () -> num(game, "lives") == 7);
    }
}
