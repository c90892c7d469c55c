/*
 * Startup screen that runs on its own thread. It first paints a loading message over
 * game.background, loads every game image into fields of the game object, and pads the wait so
 * this stage lasts at least 1.5 s. It then reveals the title image with two 2-px bands, one moving
 * down from the top and one up from the bottom. After a further 1.5 s pause, finish drops the
 * splash images and calls showMenu. The loading flag switches paint between the two modes.
 */
package unnamed;

import Game.Xponx.Xponx;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCanvas implements Runnable {

    private Xponx game;
    private volatile Thread thread = null;
    /**
     * True until loading and the minimum wait are done; paint reads it to choose between the
     * loading view and the title reveal.
     */
    private boolean loading = true;

    private long startTime;
    private long elapsed;

    /**
     * Row index of the top band during the reveal, from 0 to 103.
     */
    public int scrollPosition = 0;

    public Image stripImage;

    public SplashScreen(Xponx game) {
        this.game = game;
    }

    /**
     * Run at the end of run even after an interruption, so the menu is still shown.
     */
    public void finish() {
        thread = null;
        game.background = null;
        game.titleImage = null;
        game.showMenu();
    }

    public void run() {
        startTime = System.currentTimeMillis();

        try {
            // Requests a paint of the loading screen before the load blocks this thread.
            repaint();

            loadImages();

            elapsed = System.currentTimeMillis() - startTime;

            // Pads the load to 1500 ms in total: a 400 ms load waits another 1100 ms.
            if (elapsed < 1500) {
                synchronized (this) {
                    wait(1500 - elapsed);
                }
            }

            loading = false;
            game.background = null;

            if (game.soundOn) {
                game.soundBank.playMusic();
            }

            scrollPosition = 0;
            // serviceRepaints makes each band position paint before the index moves, so the reveal
            // has no timer and its speed follows paint speed.
            while (scrollPosition != 104) {

                repaint();
                serviceRepaints();
                scrollPosition++;
            }

            synchronized (this) {
                wait(1500);
            }

        } catch (InterruptedException ie) {
            // Thread interrupted
        }
        finish();
    }

    public void startThread() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void paint(Graphics g) {
        if (loading) {
            g.drawImage(game.background, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawString("Loading...", 176, 195, Graphics.RIGHT | Graphics.TOP);
        } else {
            // The top band covers rows scrollPosition and scrollPosition + 1, and the bottom band
            // covers 207 - scrollPosition onward; at the last step, 103, they reach rows 104 and
            // 104, where they meet.
            g.setClip(0, scrollPosition, 207, 2);
            g.drawImage(game.titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);

            g.setClip(0, 207 - scrollPosition, 176, 2);
            g.drawImage(game.titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    public void loadImages() {
        try {
            game.titleImage = game.loadImage("/b.cg", 176, 209);
            game.menuImage = Image.createImage("/P3.cg");
            game.soundOffImage = Image.createImage("/S1.cg");
            game.pageImage = Image.createImage("/F4.cg");
            game.hudImage = Image.createImage("/M2.cg");
            game.playerImage = Image.createImage("/V1.cg");
            game.levelImage = Image.createImage("/S2.cg");
            game.gameOverImage = Image.createImage("/G1.cg");
            game.gameCompletedImage = Image.createImage("/W1.cg");
            game.messageImage = Image.createImage("/T2.cg");
            game.pauseMenuImage = Image.createImage("/P1.cg");
            game.menuArrowImage = Image.createImage("/M1.cg");
            game.frameTopImage = Image.createImage("/M7.cg");
            game.frameSideImage = Image.createImage("/M6.cg");
            game.pauseCursorImage = Image.createImage("/M8.cg");
            game.soundOnOffImage = Image.createImage("/S3.cg");
            game.cellImage = Image.createImage("/P4.cg");
            game.deathImage = Image.createImage("/D1.cg");
            game.explosionImage = Image.createImage("/E1.cg");

            // The array index is taken before ++count runs, so slot 0 gets "/B1.cg", slot 1 gets
            // "/B2.cg", and the loop stops when count reaches 2.
            for (int count = 0; count != 2;)
                game.chaserImages[count] = Image.createImage(new StringBuffer("/B").append(++count).append(".cg").toString());
        }

        catch (Exception e) {
            // Handle exception silently
        }

        try {
            stripImage = Image.createImage("/N1.cg");
        } catch (Exception e) {
            // Handle exception silently
        }

        // Cuts ten 10x13 digit images from a vertical strip; the digit at index i sits at y -13 *
        // i, so digit 3 is drawn from offset -39.
        for (int i = 0; i <= 9; i++) {

            game.digitImages[i] = Image.createImage(10, 13);
            game.digitImages[i].getGraphics().drawImage(stripImage, 0, -13 * i, Graphics.LEFT | Graphics.TOP);
        }

        // stripImage is reused for the second strip.
        stripImage = null;

        try {
            stripImage = Image.createImage("/M5.cg");
        } catch (Exception e) {
            // Handle exception silently
        }

        // The same slicing with 6x9 cells, so digit 3 comes from offset -27.
        for (int i = 0; i <= 9; i++) {

            game.smallDigitImages[i] = Image.createImage(6, 9);
            game.smallDigitImages[i].getGraphics().drawImage(stripImage, 0, -9 * i, Graphics.LEFT | Graphics.TOP);
        }

        stripImage = null;
    }
}
