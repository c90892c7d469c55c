package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Simple entity with position, type, and collision detection.
 */
public class Ball {
    // Position
    public int x;
    public int y;
    public int type; // 0-3
    public Image image;

    // State
    public boolean active = false;

    private Random random = new Random();

    public Ball() {
        try {
            image = Image.createImage("/B3.cg");
        } catch (Exception e) {
            // Handle exception silently
        }
    }

    public void spawn() {
        // Random position within bounds
        x = (random.nextInt() << 1 >>> 1) % 68 + 1;
        y = (random.nextInt() << 1 >>> 1) % 68 + 1;
        // A value of 0..25 shifted right by 3 gives 0..3. Only 24 and 25 map to 3, so type 3 is
        // the rarest.
        type = (random.nextInt() << 1 >>> 1) % 26 >> 3;

        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public boolean collidesWith(int playerX, int playerY) {
        // Player position offset by 5
        int playerCenterX = playerX + 5;
        int playerCenterY = playerY + 5;

        // Item position in pixels
        int ballCenterX = 13 + (x << 1);
        int ballCenterY = 13 + (y << 1);

        // Approximate distance check
        int distance = estimateDistance(playerCenterX, playerCenterY, ballCenterX + 5, ballCenterY + 5);

        return distance <= 10; // Close enough to count as collision
    }

    // Octagonal approximation of the straight-line distance
    public int estimateDistance(int x1, int y1, int x2, int y2) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);

        int min = dx < dy ? dx : dy;
        // This is about max + 0.31 * min. For example, dx = dy = 8 gives 10, against a true
        // distance of 11.3.
        return (dx + dy) - (min >> 1) - (min >> 2) + (min >> 4);
    }
}
