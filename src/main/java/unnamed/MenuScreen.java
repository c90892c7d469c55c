/*
 * Shows the main menu, the help pages and the credits on one full-screen canvas. run loads a text
 * resource into lines and cuts an icon sheet into four icons. It then repaints every 25 ms and
 * swings a wobble counter until the thread field is cleared. paint picks what to draw from
 * menuState: 1–5 draw a pair of arrows beside the selected row, 31–34 are the help pages, and 41
 * is the credits page with a sideways scroller. keyPressed changes menuState and calls into the
 * game object to start play, toggle sound or exit. stopThread nulls the shared thread field, which
 * ends the loop at its next check.
 */
package unnamed;

import Game.Xponx.Xponx;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu screen for Xponx game.
 * Handles intro animation, menu navigation, and handles screen transitions.
 */
public class MenuScreen extends FullCanvas implements Runnable {

    /**
     * Owner of the shared images, the soundOn flag and the sound bank, and target of the
     * startGame, saveState and notifyDestroyed calls.
     */
    private Xponx game;
    private DirectGraphics directGraphics;
    /**
     * Volatile, so the animation thread sees the null that stopThread writes from the key-event
     * thread; the loop runs while this is non-null.
     */
    private volatile Thread thread = null;
    /**
     * Static and reassigned before each use in paint, so no page depends on the font a previous
     * frame left behind.
     */
    private static Font font;

    // Icons
    private Image iconSheet;
    /**
     * Each of these four is a 14x9 slice of the icon sheet; they are drawn only on help page 33.
     */
    private Image iconExtraScore;
    private Image iconDeactivateBomb;
    private Image iconStopEnemies;
    private Image iconExtraLife;

    // Menu positioning
    private int menuOffset = 50;
    /**
     * Vertical offset of the scrolling text on page 31; it drops by one each paint frame from 175
     * and, after the frame where it read -371, resets to 175 and switches to page 32.
     */
    private int scrollY = 175;
    /**
     * X of the credits string on page 41; it moves 2 px left per paint frame and restarts at 176,
     * the right edge of the 176-wide screen.
     */
    private int creditsX = 176;
    private Random random = new Random();

    /**
     * Frame counter for the blinking labels on page 34: values 1–3 show them, 4–9 hide them, and 9
     * resets it to 0, giving a 9-frame cycle.
     */
    private int blinkCounter = 0;

    // States: 1-5 main menu, 31-34 help pages, 41 credits
    private int menuState = 1;
    /**
     * Step added to wobbleOffset on each tick, flipped between -1 and +1; paint shifts the arrows
     * by this value.
     */
    private int wobbleDirection = -1;
    /**
     * Starting at 0 with step -1, it runs 0, -1 … -6, then flips and climbs back to 1, so it stays
     * within -6..1.
     */
    private int wobbleOffset = 0;

    // Credits/text scroll
    private String fileText;
    /**
     * One entry per newline in the loaded text, filled by run; lineCount is its length and bounds
     * the draw loop on page 31.
     */
    private String[] lines;
    private int lineCount = 0;
    /**
     * Scrolled across page 41 at creditsX; its pixel width in the current font decides when the
     * scroll wraps.
     */
    private String creditsText = "By Hugo Ferrer, Ines Pardo, Raul Soto And Elena M. Vidal";

    public MenuScreen(Xponx game) {
        this.game = game;
    }

    /**
     * Runs on the thread from startThread: it does one-time loading first, then the animation
     * loop, so paint has the text and icons before help pages can be opened.
     */
    public void run() {
        // Load text from File.cg
        try {
            // A single read into a 1000-byte buffer, so only what that call returns is seen;
            // unfilled bytes stay zero, are not newlines, and add no lines.
            InputStream is = getClass().getResourceAsStream("/File.cg");
            byte[] data = new byte[1000];
            is.read(data);
            fileText = new String(data, "UTF-8");
            is.close();
        } catch (Exception e) {
            // ignored
        }

        // Count lines
        for (int i = 0; i < fileText.length(); i++) {
            // The number of '\n' characters fixes the size of lines.
            if (fileText.charAt(i) == '\n')
                lineCount++;
        }
        lines = new String[lineCount];
        StringBuffer sb = new StringBuffer();
        int lineIdx = 0;

        // Each newline stores the text gathered since the previous one and starts a new buffer;
        // text after the last newline is never stored, which keeps lineIdx below lineCount.
        for (int i = 1; i < fileText.length(); i++) {
            if (fileText.charAt(i) != '\n') {
                sb.append(fileText.charAt(i));
            } else {
                lines[lineIdx++] = sb.toString();
                sb = new StringBuffer();
            }
        }
        // The raw text and buffer are dropped once split, so they can be reclaimed.
        fileText = null;
        sb = null;

        // Load icons
        try {
            iconSheet = Image.createImage("/B3.cg");
        } catch (Exception e) {
            // ignored
        }

        // Slice icon sheet into individual icons
        iconExtraScore = DirectUtils.createImage(14, 9, 0);
        // createImage with colour 0 makes a transparent 14x9 image; drawing the sheet at y offsets
        // 0, -9, -18 and -27 copies its first, second, third and fourth 9-pixel rows.
        iconExtraScore.getGraphics().drawImage(iconSheet, 0, 0, Graphics.LEFT | Graphics.TOP);

        iconDeactivateBomb = DirectUtils.createImage(14, 9, 0);
        iconDeactivateBomb.getGraphics().drawImage(iconSheet, 0, -9, Graphics.LEFT | Graphics.TOP);

        iconStopEnemies = DirectUtils.createImage(14, 9, 0);
        iconStopEnemies.getGraphics().drawImage(iconSheet, 0, -18, Graphics.LEFT | Graphics.TOP);

        iconExtraLife = DirectUtils.createImage(14, 9, 0);
        iconExtraLife.getGraphics().drawImage(iconSheet, 0, -27, Graphics.LEFT | Graphics.TOP);

        // The sheet is no longer needed once sliced.
        iconSheet = null;

        // Main animation loop
        try {
            // wait(25) must hold this object's monitor, hence the synchronized block; each pass
            // gives roughly 25 ms per frame plus paint time.
            while (thread != null) {
                repaint();
                synchronized (this) {
                    wait(25);
                }
                wobbleOffset += wobbleDirection;
                // Reversing at 1 and -6 keeps the bounce inside that range.
                if (wobbleOffset == 1 || wobbleOffset == -6) {
                    wobbleDirection *= -1; // bounce arrows
                }
            }
        } catch (InterruptedException ie) {
            // Thread interrupted
        }
    }

    /**
     * Starting only when no thread is set stops a second call from running a second loop.
     */
    public void startThread() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * The menu background is drawn first on every frame, and each case draws over it; help and
     * credits pages cover it with pageImage.
     */
    public void paint(Graphics g) {
        directGraphics = DirectUtils.getDirectGraphics(g);
        g.drawImage(game.menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);

        // The sound-off overlay appears on every state while sound is off.
        if (!game.soundOn) {
            g.drawImage(game.soundOffImage, 52, 70, Graphics.LEFT | Graphics.TOP);
        }

        switch (menuState) {
            case 1:
                // Rows are 16 px apart: for state 3 the arrows sit at y 31 + 50 = 81; the right
                // arrow is placed at 125 and rotated 180 degrees so it faces the left one.
                directGraphics.drawImage(game.menuArrowImage, 35 + wobbleDirection, menuOffset - 1, Graphics.LEFT | Graphics.TOP,
                        0);
                directGraphics.drawImage(game.menuArrowImage, 125 - wobbleDirection, menuOffset - 1,
                        Graphics.LEFT | Graphics.TOP, 180);
                break;
            case 2:
                directGraphics.drawImage(game.menuArrowImage, 35 + wobbleDirection, 15 + menuOffset, Graphics.LEFT | Graphics.TOP,
                        0);
                directGraphics.drawImage(game.menuArrowImage, 125 - wobbleDirection, 15 + menuOffset,
                        Graphics.LEFT | Graphics.TOP, 180);
                break;
            case 3:
                directGraphics.drawImage(game.menuArrowImage, 35 + wobbleDirection, 31 + menuOffset, Graphics.LEFT | Graphics.TOP,
                        0);
                directGraphics.drawImage(game.menuArrowImage, 125 - wobbleDirection, 31 + menuOffset,
                        Graphics.LEFT | Graphics.TOP, 180);
                break;
            case 4:
                directGraphics.drawImage(game.menuArrowImage, 35 + wobbleDirection, 47 + menuOffset, Graphics.LEFT | Graphics.TOP,
                        0);
                directGraphics.drawImage(game.menuArrowImage, 125 - wobbleDirection, 47 + menuOffset,
                        Graphics.LEFT | Graphics.TOP, 180);
                break;
            case 5:
                directGraphics.drawImage(game.menuArrowImage, 35 + wobbleDirection, 63 + menuOffset, Graphics.LEFT | Graphics.TOP,
                        0);
                directGraphics.drawImage(game.menuArrowImage, 125 - wobbleDirection, 63 + menuOffset,
                        Graphics.LEFT | Graphics.TOP, 180);
                break;
            case 31:
                g.drawImage(game.pageImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.setColor(255, 255, 255);
                font = Font.getFont(0, 0, 0);
                g.setFont(font);
                // The test reads scrollY before the decrement, so page 31 lasts 547 frames (175
                // down to -371) before moving on.
                if (scrollY-- == -371) {
                    menuState = 32;
                    scrollY = 175;
                }
                int textY = 35;
                for (int i = 0; i < lineCount; i++) {
                    // Lines are spaced 16 px (i << 4) from scrollY + 35 and centred on x 88, half
                    // the screen width.
                    g.drawString(lines[i], 88, scrollY + textY + (i << 4), Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case 32:
                g.drawImage(game.pageImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.setColor(255, 255, 255);
                // Style 5 combines the bold (1) and underlined (4) flags for the page title; style
                // 0 is plain.
                font = Font.getFont(0, 5, 0);
                g.setFont(font);
                g.drawString("Controls", 88, 30, Graphics.HCENTER | Graphics.TOP);

                font = Font.getFont(0, 0, 0);
                g.setFont(font);
                g.drawString("2 Up", 88, 60, Graphics.HCENTER | Graphics.TOP);
                g.drawString("8 Down", 88, 75, Graphics.HCENTER | Graphics.TOP);
                g.drawString("4 Left", 88, 90, Graphics.HCENTER | Graphics.TOP);
                g.drawString("6 Right", 88, 105, Graphics.HCENTER | Graphics.TOP);
                g.drawString("SoftKey Pause", 88, 120, Graphics.HCENTER | Graphics.TOP);
                break;
            case 33:
                g.drawImage(game.pageImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.setColor(255, 255, 255);
                font = Font.getFont(0, 5, 0);
                g.setFont(font);
                g.drawString("Bonus Items", 88, 30, Graphics.HCENTER | Graphics.TOP);
                font = Font.getFont(0, 0, 0);
                g.setFont(font);
                // The text starts at x 10 with leading spaces so it begins to the right of the
                // icon drawn at x 15.
                g.drawImage(iconExtraScore, 15, 60, Graphics.LEFT | Graphics.TOP);
                g.drawString("     - 500 Extra Score", 10, 60, Graphics.LEFT | Graphics.TOP);
                g.drawImage(iconStopEnemies, 15, 75, Graphics.LEFT | Graphics.TOP);
                g.drawString("     - Stop Enemies", 10, 75, Graphics.LEFT | Graphics.TOP);
                g.drawImage(iconDeactivateBomb, 15, 90, Graphics.LEFT | Graphics.TOP);
                g.drawString("     - Deactivate Bomb", 10, 90, Graphics.LEFT | Graphics.TOP);
                g.drawImage(iconExtraLife, 15, 105, Graphics.LEFT | Graphics.TOP);
                g.drawString("     - Extra Live", 10, 105, Graphics.LEFT | Graphics.TOP);
                break;
            case 34:

                g.drawImage(game.pageImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(game.hudImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // The clip is 33 px wide, three 11-px slots, so each of the three copies of
                // playerImage shows only the part inside the strip; setClip below restores the
                // full 176x208 screen.
                g.setClip(96, 18, 33, 10);
                g.drawImage(game.playerImage, 96, 18, Graphics.LEFT | Graphics.TOP);
                g.drawImage(game.playerImage, 96 + 11, 18, Graphics.LEFT | Graphics.TOP);
                g.drawImage(game.playerImage, 96 + 22, 18, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, 176, 208);
                // The red numbers 1–4 label the HUD parts explained by the list drawn underneath.
                if (++blinkCounter < 4) {
                    g.setColor(255, 0, 0);
                    font = Font.getFont(0, 1, 0);
                    g.setFont(font);
                    g.drawString("1", 70, 4, Graphics.LEFT | Graphics.TOP);
                    g.drawString("2", 70 + 10, 15, Graphics.LEFT | Graphics.TOP);
                    g.drawString("3", 70 + 10 + 61, 4, Graphics.LEFT | Graphics.TOP);
                    g.drawString("4", 70 + 10 + 55, 18, Graphics.LEFT | Graphics.TOP);
                } else if (blinkCounter > 8)
                    blinkCounter = 0;

                g.setColor(255, 255, 255);
                font = Font.getFont(0, 0, 0);
                g.setFont(font);
                g.drawString("1- Score", 88, 60, Graphics.HCENTER | Graphics.TOP);
                g.drawString("2- HighScore", 88, 75, Graphics.HCENTER | Graphics.TOP);
                g.drawString("3- Remaining area", 88, 90, Graphics.HCENTER | Graphics.TOP);
                g.drawString("4- Lives", 88, 105, Graphics.HCENTER | Graphics.TOP);
                break;
            case 41:
                g.drawImage(game.pageImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                font = Font.getFont(0, 5, 0);
                g.setFont(font);
                g.setColor(255, 255, 255);
                g.drawString("Pixel Forge 2003", 88, 30, Graphics.HCENTER | Graphics.TOP);
                font = Font.getFont(0, 0, 0);
                g.setFont(font);
                g.drawString("presents...", 88, 60, Graphics.HCENTER | Graphics.TOP);
                g.drawString("www.pixelforge.example", 88, 95, Graphics.HCENTER | Graphics.TOP);
                g.drawString(creditsText, creditsX, 120, Graphics.LEFT | Graphics.TOP);
                // Wraps once the string's right edge has moved past the left edge: with a width of
                // 300 px it restarts after creditsX drops below -300.
                if ((creditsX -= 2) < font.stringWidth(creditsText) * -1)
                    creditsX = 176;
                font = Font.getFont(0, 1, 16);
                g.setFont(font);
                // Shifting left then unsigned right clears the sign bit, so the modulo gives green
                // 0..254 and the title colour varies between red and yellow each frame.
                g.setColor(255, (random.nextInt() << 1 >>> 1) % 255, 0);
                g.drawString("Xponx 1.0", 88, 75, Graphics.HCENTER | Graphics.TOP);
                break;
        }
    }

    /**
     * Clearing the field ends the loop at its next check; startGame is called at once without
     * waiting for run to return.
     */
    public void stopThread() {
        thread = null;
        game.startGame();
    }

    /**
     * Codes -6 and -7 are treated as FIRE, so either soft key selects.
     */
    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);

        if (keyCode == -6 || keyCode == -7)
            action = Canvas.FIRE; // soft keys act as fire

        switch (action) {
            case Canvas.UP:
                // UP acts only in states 1–5; going up from 1 gives 0, which is set back to 1, and
                // help pages ignore it.
                if (menuState < 6) {
                    menuState--;
                    if (game.soundOn) {
                        game.soundBank.playIntroAgain();
                    }
                }
                if (menuState == 0)
                    menuState = 1;
                break;

            case Canvas.DOWN:
                // DOWN stops at 5; states 31 and above fail the test, so it does nothing on help
                // or credits pages.
                if (menuState < 5) {
                    menuState++;
                    if (game.soundOn) {
                        game.soundBank.playIntroAgain();
                    }
                }
                break;

            case Canvas.FIRE:
                if (game.soundOn) {
                    game.soundBank.playIntroAgain();
                }

                // Leaving page 34 sets state 3 and leaving credits sets state 4, so the arrow
                // returns to the item that opened the page.
                switch (menuState) {
                    case 1: // Start Game
                        stopThread();
                        break;
                    case 2: // Sound On/Off
                        game.soundOn = !game.soundOn;
                        break;
                    case 3: // Instructions
                        menuState = 31;
                        break;
                    case 4: // Credits
                        menuState = 41;
                        break;
                    case 5: // Exit
                        game.saveState();
                        game.notifyDestroyed();
                        break;
                    case 31:
                        menuState = 32;
                        // Resetting scrollY when page 31 is skipped makes the next visit start
                        // scrolling from the bottom again.
                        scrollY = 175;
                        break;
                    case 32:
                        menuState = 33;
                        break;
                    case 33:
                        menuState = 34;
                        break;
                    case 34:
                        menuState = 3;
                        break; // back to main menu
                    case 41:
                        menuState = 4;
                        break; // back to main menu
                }
                break;
        }
    }
}
