/*
 * Checks Ball.collidesWith at the edge of its range, straight across and diagonally, from the
 * player position that the ball at (20, 30) centres.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BallTest {

    @Test
    public void collidesWithinTenPixelsOfOctagonalDistance() {
        Ball ball = new Ball();
        ball.x = 20;
        ball.y = 30;
        // a player sprite at (53, 73) has the item's centre
        assertTrue(ball.collidesWith(53, 73));
        // From (53, 73), ten pixels to the right still hits and eleven misses; eight each way
        // diagonally hits and nine misses.
        assertTrue(ball.collidesWith(63, 73));
        assertFalse(ball.collidesWith(64, 73));
        assertTrue(ball.collidesWith(45, 65));
        assertFalse(ball.collidesWith(44, 64));
    }
}
