/*
 * Keeps seven tone byte arrays, wraps each one in a Sound object when constructed, and offers one
 * method per sound that plays it once. Every play method catches and discards any exception, so a
 * failed playback never reaches the caller. playIntro and playIntroAgain play the same intro
 * sound.
 */
package unnamed;

import com.nokia.mid.sound.Sound;

/**
 * Holds the game's tone sounds and plays them.
 */
public class SoundBank {

    /**
     * Each array is passed whole to its Sound with format code 1, the tone format in the Nokia
     * Sound API, and is not read anywhere else here.
     */
    private byte[] introData = {
        2, 74, 58, 64, 4, 0, 9, 32,
        -94, 116, 52, -64, 0
    };
    
    private byte[] bonusData = {
        2, 74, 58, 64, 4, 0, 19, 40,
        -109, -112, 73, -88, 36, -60, 18, 98,
        0, 0
    };
    
    private byte[] musicData = {
        2, 74, 58, 64, 4, 0, -77, 30,
        -109, 76, 32, -61, 76, 32, -61, 16,
        33, 3, 12, 32, -62, -52, 32, -62,
        -52, 32, -62, -52, 32, -62, -48, 33,
        3, 12, 32, -61, 76, 32, -61, 76,
        32, -59, 17, -127, 8, 17, 97, 6,
        36, -29, 8, 48, -29, 8, 49, 68,
        96, 66, 9, 57, 2, 16, 49, 2,
        16, 52, -62, 12, 53, 2, 16, 53,
        2, 16, 52, -62, 12, 49, 2, 16,
        48, -62, 12, 44, -62, 12, 44, -62,
        12, 45, 2, 16, 45, 2, 16, 45,
        2, 16, 48, -62, 12, 52, -62, 12,
        52, -62, 12, 81, 24, 16, -127, 22,
        16, 97, 54, 16, 97, 56, 16, -127,
        24, 16, -127, 24, 16, -126, 78, 64,
        -124, 12, 64, -124, 13, 48, 0
    };
    
    private byte[] gameOverData = {
        2, 74, 58, 64, 4, 0, 51, 30,
        -109, 16, 33, 3, 76, 32, -59, 17,
        -127, 8, 17, 97, 6, 19, 97, 6,
        19, -127, 8, 17, -127, 8, 17, -127,
        8, 36, -28, 8, 64, -60, 8, 64,
        -45, 0, 0
    };
    
    private byte[] hitData = {
        2, 74, 58, 64, 4, 0, 25, 28,
        -109, 80, 53, 3, 80, 81, 56, 16,
        -126, 77, 65, 68, -40, 0
    };
    
    private byte[] selectData = {
        2, 74, 58, 64, 4, 0, 15, 28,
        -94, 52, 39, 66, -76, 45, 67, 20,
        0
    };
    
    private byte[] pickupData = {
        2, 74, 58, 64, 4, 0, 29, 30,
        -110, 112, 38, -61, 80, 49, 3, 76,
        32, -62, -52, 32, -59, 17, -127, 24,
        17, 96, 0
    };
    
    /**
     * These fields are public, so other classes can reach the Sound objects directly as well as
     * through the play methods.
     */
    public Sound introSound;
    
    public Sound bonusSound;
    
    public Sound musicSound;
    
    public Sound gameOverSound;
    
    public Sound hitSound;
    
    public Sound selectSound;
    
    public Sound pickupSound;
    
    
    /**
     * Constructor initializes all sound resources for the game.
     * Prepares all sounds and sets their gain.
     */
    public SoundBank() {
        // Each Sound is built from its array, then init is called again with the same array and
        // format, and every gain is set to the same value, 100.
        introSound = new Sound(introData, 1);
        bonusSound = new Sound(bonusData, 1);
        musicSound = new Sound(musicData, 1);
        gameOverSound = new Sound(gameOverData, 1);
        hitSound = new Sound(hitData, 1);
        selectSound = new Sound(selectData, 1);
        pickupSound = new Sound(pickupData, 1);
        
        introSound.init(introData, 1);
        bonusSound.init(bonusData, 1);
        musicSound.init(musicData, 1);
        gameOverSound.init(gameOverData, 1);
        hitSound.init(hitData, 1);
        selectSound.init(selectData, 1);
        pickupSound.init(pickupData, 1);

        introSound.setGain(100);
        musicSound.setGain(100);
        bonusSound.setGain(100);
        gameOverSound.setGain(100);
        hitSound.setGain(100);
        selectSound.setGain(100);
        pickupSound.setGain(100);
    }
    
    /**
     * Plays the intro sound once.
     */
    public void playIntro() {
        // play(1) plays the sound a single time; the catch keeps a playback failure from stopping
        // the game.
        try {
            introSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    /**
     * Plays the hit sound once.
     */
    public void playHit() {
        try {
            hitSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    /**
     * Plays the music sound once.
     */
    public void playMusic() {
        try {
            musicSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    /**
     * Plays the pickup sound once.
     */
    public void playPickup() {
        try {
            pickupSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    /**
     * Plays the intro sound once.
     * Used during menu navigation.
     */
    public void playIntroAgain() {
        // Plays the same sound as playIntro; MenuScreen calls it on every UP, DOWN or select key
        // while sound is on.
        try {
            introSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    /**
     * Plays the selection sound once.
     */
    public void playSelect() {
        try {
            selectSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    /**
     * Plays the game over sound once.
     */
    public void playGameOver() {
        try {
            gameOverSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
    
    /**
     * Plays the bonus sound once.
     */
    public void playBonus() {
        try {
            bonusSound.play(1);
        } catch (Exception e) {
            // Ignore exceptions
        }
    }
}
