/*
 * Runs an area-claiming game on a full-screen canvas. A background thread steps a state machine
 * through setup, intro, play, pause, death, level end and game over, and repaints at each step.
 * Paint and its drawing helpers both render and count down the message, freeze and ball timers.
 * The playfield is a 75x75 byte grid of 2-pixel cells drawn 13 pixels in from the top-left. The
 * player lays trail cells on open ground; on reaching a wall, the cells the enemies can reach are
 * flood-marked and everything else becomes wall. Key presses arrive on the event thread and only
 * set direction, menu index and state, which the loop reads on its next step.
 */
package unnamed;

import Game.Xponx.Xponx;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Owns all game and drawing state; the Xponx object supplies images, the sound switch and sound
 * bank, and returnToMenu, which is called once the loop ends.
 */
public class GameScreen extends FullCanvas implements Runnable {
   private Xponx game;
   private static Font font;
   /**
    * Player cell column, 0..74; movePlayer changes it only while offsetX is 6.
    */
   public int playerX;
   /**
    * Step per frame on each axis, -1, 0 or 1; the key handler always sets one of dirX and dirY to
    * zero, so the player moves along one axis at a time.
    */
   public int dirX;
   public int playerY;
   public int dirY;
   /**
    * Cell on which the death animation is centred, taken from the player, a chaser or the
    * monster's hit point.
    */
   public int deathX;
   public int deathY;
   /**
    * Death animation frame 0..3, each a 15-pixel-high row of deathImage.
    */
   public int deathFrame;
   /**
    * Either 0 or 10: the pixel shift into playerImage along the axis of motion that alternates the
    * two walking frames.
    */
   public int walkFrame;
   /**
    * Room for ten chasers; only the first chaserCount entries are live, and later entries may
    * still hold objects from an earlier level.
    */
   private Chaser[] chasers = new Chaser[10];
   /**
    * Set by a type-4 level record; used only on levels where level % 4 == 0.
    */
   private Monster monster;
   private Ball ball = new Ball();
   /**
    * Counts down by one per drawBall call from 200. At 20 and below the ball blinks, below zero a
    * type-1 ball explodes, and at -4 the area is cleared.
    */
   private int ballTimer = 0;
   private Random random = new Random();
   private int chaserCount;
   /**
    * Swings between 0 and 9 for the level-8 border, moved by borderStep on each drawAnimatedBorder
    * call.
    */
   private int borderOffset = 0;
   private int borderStep = 1;
   /**
    * True from the frame the player marks a trail cell until the trail is closed or the player
    * dies; movePlayer fills only when it reaches a wall with this set.
    */
   private boolean drawing = false;
   // cell values: 0 open, 1 wall, 2 trail being drawn, 3 reachable by an enemy
   private byte[][] grid = new byte[75][75];
   /**
    * Built by initLevel and read by buildLevel. Element 0 is the starting areaLeft, then come
    * records led by a type code, and 99 ends the list.
    */
   private static int[] levelData;
   /**
    * Doubles as the run flag: run loops while it is non-null, so stop() ends the loop after the
    * current state step finishes its wait.
    */
   private volatile Thread thread = null;
   /**
    * Player sprite rotation in degrees for DirectGraphics: 0 up, 90 left, 180 down, 270 right.
    */
   private int rotation;
   /**
    * Pause menu entry 0..2: 0 resumes, 1 toggles sound, 2 quits.
    */
   private int menuIndex = 0;
   /**
    * Score at which fillArea grants the next life; raised by 5000 each time.
    */
   private int nextLifeScore = 5000;
   /**
    * Set to 150 by the freeze ball and cleared when a trail is closed. drawChasers or drawMonster
    * lowers it by one per paint, and the enemy move calls receive it. Above 130 the freeze message
    * shows; at 20 and below the enemies blink.
    */
   private int freezeTimer = 0;
   /**
    * This and the next two timers count frames left to show their message; paint decrements them.
    */
   private int extraLifeTimer = 0;
   private int ballMessageTimer = 0;
   private int pointsMessageTimer = 0;
   private int highScore = 0;
   private int score = 0;
   private int state = 0;
   /**
    * State to return to when the pause menu resumes.
    */
   private int pausedState = 0;
   private int level = 1;
   private int lives = 5;
   /**
    * Lowered by each fill and raised by cleared walls. The HUD shows areaLeft*4/225, and the level
    * ends when that figure drops to 0.
    */
   private int areaLeft;
   /**
    * Reset to 1 each level and raised by one after each fill, so the nth fill scores filled/n.
    */
   private int fillDivisor;
   /**
    * Result of HighScoreStore.saveScore; when it is 1 the end screens show the new record and stay
    * up 20 ticks longer.
    */
   private int recordResult;
   private long frameStart;
   private long frameTime;
   /**
    * Frames since the last ball spawn attempt.
    */
   private long ballTick = 0L;
   /**
    * Pixel slide of the sprite within its cell, 0..12 in steps of 2. At 6 the sprite is centred;
    * other values occur only while sliding off or onto the outer row or column.
    */
   private int offsetX;
   private int offsetY;
   private int gridWidth = 75;
   private int gridHeight = 75;
   private int pauseBlinkStep = -1;
   private int pauseBlink = 0;
   /**
    * Nine 30x30 background tiles cut from a strip by loadTiles.
    */
   private Image[] tiles = new Image[9];
   /**
    * Off-screen playfield holding background, walls and trail. savedScreen holds the same picture
    * without the trail and is refreshed after every wall change.
    */
   private Image screen;
   private Image savedScreen;
   private Image borderImage;
   private Graphics screenGraphics;
   private Graphics savedGraphics;
   /**
    * Refreshed at the start of every paint, so the helpers that draw through it must only be
    * called from paint.
    */
   private DirectGraphics directGraphics;

   public GameScreen(Xponx game) {
      this.game = game;
   }

   /**
    * Creates a thread only when none is set, so repeated calls don't start a second loop.
    */
   public void start() {
      if (this.thread == null) {
         this.thread = new Thread(this);
         this.thread.start();
      }

   }

   /**
    * Only clears the reference: the loop notices at the top of its next pass, and a wait already
    * in progress runs to its timeout.
    */
   public void stop() {
      this.thread = null;
   }

   @Override
   public void hideNotify() {
      // Saves the state only when not already paused, so a second hide doesn't make resume return
      // to the pause state.
      if (this.state != 4) {
         this.pausedState = this.state;
      }
      this.state = 4;
   }

   // states: 0 level setup, 1 level intro, 2/21 playing (21 = monster level), 3 life lost,
   // 4 paused, 5 game over, 6 level cleared, 7 game completed, 31 death animation, 99 quit
   public void run() {
      // Minimum length of one play frame in milliseconds.
      int frameDelay = 35;
      this.recordResult = 0;
      // Two off-screen buffers. screen is drawn into and copied to the display on each paint;
      // savedScreen is the trail-free copy that clearTrail restores from.
      this.screen = Image.createImage(208, 176);
      this.screenGraphics = this.screen.getGraphics();
      this.savedScreen = Image.createImage(208, 176);
      this.savedGraphics = this.savedScreen.getGraphics();

      try {
         while(this.thread != null) {
            switch(this.state) {
            case 0:
               // Level setup: puts the player in the top-left corner facing down with the sprite
               // at offset 0 and restarts the fill divisor. initLevel then builds the level and,
               // on level 8, overrides the start position.
               this.rotation = 180;
               this.fillDivisor = 1;
               this.playerX = 0;
               this.playerY = 0;
               this.dirX = 0;
               this.dirY = 0;
               this.offsetX = 0;
               this.offsetY = 0;
               this.walkFrame = 0;
               this.state = 1;
               this.highScore = HighScoreStore.getHighScore();
               this.initLevel();
               break;
            case 1: {
               if (this.game.soundOn) {
                  this.game.soundBank.playHit();
               }

               // Intro lasts 25 ticks of 40 ms. While paused, the decrement cancels the increment
               // so the countdown holds. Quit breaks out; stop() has already cleared the thread,
               // so the outer loop ends even though the state is overwritten below.
               int tick = 0;
               while(tick < 25) {
                  if (this.state == 4) {
                     --tick;
                  } else if (this.state == 99) {
                     break;
                  }

                  this.repaint();
                  this.serviceRepaints();
                  synchronized(this) {
                     this.wait(40L);
                     ++tick;
                  }
               }

               // Every fourth level uses the monster instead of chasers.
               if (this.level % 4 == 0) {
                  this.state = 21;
               } else {
                  this.state = 2;
               }
               break;
            }
            case 2:
               // One play frame, in order: a ball spawn check, chaser moves (which may switch to
               // the death state), a paint, then a player move only if no chaser caught the
               // player.
               this.frameStart = System.currentTimeMillis();
               ++this.ballTick;
               // The spawn interval shrinks by 16 frames per level, e.g. 234 frames on level 1 and
               // 74 on level 11.
               if (this.ballTick >= 250 - (this.level << 4)) {
                  this.trySpawnBall();
               }

               this.moveChasers();
               this.repaint();
               this.serviceRepaints();
               if (this.state == 2) {
                  this.movePlayer();
                  this.frameTime = System.currentTimeMillis() - this.frameStart;
                  // Sleeps the rest of the 35 ms budget; a frame that took longer lets the next
                  // one start at once.
                  if (this.frameTime < frameDelay) {
                     synchronized(this) {
                        this.wait(frameDelay - this.frameTime);
                     }
                  }

                  // fillArea zeroes areaLeft once the shown area figure reaches 0, and that ends
                  // the level here.
                  if (this.areaLeft == 0) {
                     this.state = 6;
                  }
               }
               break;
            case 3: {
               // Life lost: clears the ball and message timers, takes a life, and erases the trail
               // by restoring the saved screen. It then waits 25 ticks of 25 ms, puts the player
               // back at the start and replays the intro, or ends the game when no lives remain.
               this.ball.deactivate();
               this.freezeTimer = 0;
               this.extraLifeTimer = 0;
               this.pointsMessageTimer = 0;
               this.ballMessageTimer = 0;
               --this.lives;
               this.repaint();
               this.serviceRepaints();
               this.clearTrail();

               int tick = 0;
               while(tick < 25) {
                  if (this.state == 4) {
                     --tick;
                  } else if (this.state == 99) {
                     break;
                  }

                  this.repaint();
                  this.serviceRepaints();
                  synchronized(this) {
                     this.wait(25L);
                     ++tick;
                  }
               }

               // Level 8 starts at the bottom middle on the wall line, with the sprite slid down
               // (offsetY 12) and facing up.
               if (this.level == 8) {
                  this.playerX = 32;
                  this.playerY = this.gridHeight - 1;
                  this.offsetX = 6;
                  this.offsetY = 12;
                  this.rotation = 0;
               } else {
                  this.playerX = 0;
                  this.playerY = 0;
                  this.rotation = 180;
                  this.offsetX = 0;
                  this.offsetY = 0;
               }

               this.state = 1;
               this.dirX = 0;
               this.dirY = 0;
               if (this.lives == 0) {
                  this.state = 5;
               }
               break;
            }
            case 4:
               // Paused: repaints every 25 ms without moving anything; only keyPressed leaves this
               // state.
               this.repaint();
               synchronized(this) {
                  this.wait(25L);
               }

               this.pauseBlink += this.pauseBlinkStep;
               if (this.pauseBlink == 1 || this.pauseBlink == -6) {
                  this.pauseBlinkStep *= -1;
               }
               break;
            case 5: {
               // Game over: saves the score, then shows the screen for 50 ticks of 50 ms (2.5 s),
               // or 70 ticks when saveScore returned 1. It then stops the loop so run hands back
               // to the menu.
               if (this.game.soundOn) {
                  this.game.soundBank.playGameOver();
               }

               this.dirX = 0;
               this.dirY = 0;
               this.recordResult = HighScoreStore.saveScore(this.score);

               int tick = 0;
               while(tick < 50 + 20 * this.recordResult) {
                  if (this.state == 4) {
                     --tick;
                  } else if (this.state == 99) {
                     break;
                  }

                  this.repaint();
                  this.serviceRepaints();
                  synchronized(this) {
                     this.wait(50L);
                     ++tick;
                  }
               }

               this.stop();
               break;
            }
            case 6: {
               // Level cleared: plays 40 ticks of 40 ms, then runs the next level's setup; after
               // level 12 the game-completed state follows instead.
               if (this.game.soundOn) {
                  this.game.soundBank.playPickup();
               }

               this.ball.deactivate();
               this.freezeTimer = 0;
               this.extraLifeTimer = 0;
               this.pointsMessageTimer = 0;
               this.ballMessageTimer = 0;
               this.dirX = 0;
               this.dirY = 0;

               int tick = 0;
               while(tick < 40) {
                  if (this.state == 4) {
                     --tick;
                  } else if (this.state == 99) {
                     break;
                  }

                  this.repaint();
                  this.serviceRepaints();
                  synchronized(this) {
                     this.wait(40L);
                     ++tick;
                  }
               }

               this.state = 0;
               ++this.level;
               if (this.level == 13) {
                  this.state = 7;
               }
               break;
            }
            case 7: {
               // Same ending as game over, with the completed screen.
               if (this.game.soundOn) {
                  this.game.soundBank.playGameOver();
               }

               this.dirX = 0;
               this.dirY = 0;
               this.recordResult = HighScoreStore.saveScore(this.score);

               int tick = 0;
               while(tick < 50 + 20 * this.recordResult) {
                  if (this.state == 4) {
                     --tick;
                  } else if (this.state == 99) {
                     break;
                  }

                  this.repaint();
                  this.serviceRepaints();
                  synchronized(this) {
                     this.wait(50L);
                     ++tick;
                  }
               }

               this.stop();
               break;
            }
            case 21:
               // Monster level frame; it mirrors state 2 with moveMonster in place of moveChasers.
               this.frameStart = System.currentTimeMillis();
               ++this.ballTick;
               if (this.ballTick >= 250 - (this.level << 4)) {
                  this.trySpawnBall();
               }

               this.moveMonster();
               this.repaint();
               this.serviceRepaints();
               if (this.state == 21) {
                  this.movePlayer();
                  this.frameTime = System.currentTimeMillis() - this.frameStart;
                  if (this.frameTime < frameDelay) {
                     synchronized(this) {
                        this.wait(frameDelay - this.frameTime);
                     }
                  }

                  if (this.areaLeft == 0) {
                     this.state = 6;
                  }
               }
               break;
            case 31:
               // Death animation: four frames 40 ms apart, held while paused, then the life-lost
               // state. The trail is cleared first so the animation plays over a field without it.
               if (this.game.soundOn) {
                  this.game.soundBank.playSelect();
               }

               this.clearTrail();
               this.deathFrame = 0;

               while(this.deathFrame < 4) {
                  if (this.state == 4) {
                     --this.deathFrame;
                  } else if (this.state == 99) {
                     break;
                  }

                  this.repaint();
                  this.serviceRepaints();
                  synchronized(this) {
                     this.wait(40L);
                  }

                  ++this.deathFrame;
               }

               this.state = 3;
               this.deathFrame = 0;
               break;
            default:
               break;
            }
         }
      } catch (InterruptedException ie) {
      }

      // Reached when the thread reference is cleared or a wait is interrupted; either way control
      // goes back to the menu.
      this.game.returnToMenu();
   }

   /**
    * Draws the current state from the off-screen playfield plus sprites. Some helpers it calls
    * also count down timers, so each paint advances the freeze, ball and message timers by one.
    */
   public void paint(Graphics g) {
      this.directGraphics = DirectUtils.getDirectGraphics(g);
      switch(this.state) {
      case 1:
         // The HUD strip below the 176-pixel playfield is drawn only here; the play states just
         // redraw the numbers over it.
         g.drawImage(this.game.hudImage, 0, 176, Graphics.LEFT | Graphics.TOP);
         this.drawNumber(g, this.score, 5, 62, 183);
         this.drawNumber(g, this.highScore, 5, 62, 193);
         // Area figure is areaLeft*4/225, e.g. 4500 gives 80.
         this.drawNumber(g, (this.areaLeft << 2) / 225, 2, 137, 183);
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         this.drawLives(g);
         g.drawImage(this.game.levelImage, 25, 73, Graphics.LEFT | Graphics.TOP);
         // Level number is shown as two digit images with a tens digit of 0 or 1, which covers
         // levels up to 19.
         if (this.level < 10) {
            g.drawImage(this.game.digitImages[0], 105, 81, Graphics.LEFT | Graphics.TOP);
            g.drawImage(this.game.digitImages[this.level], 115, 81, Graphics.LEFT | Graphics.TOP);
         } else {
            g.drawImage(this.game.digitImages[1], 105, 81, Graphics.LEFT | Graphics.TOP);
            g.drawImage(this.game.digitImages[this.level - 10], 115, 81, Graphics.LEFT | Graphics.TOP);
         }
         break;
      case 2:
         this.drawNumber(g, this.score, 5, 62, 183);
         this.drawNumber(g, (this.areaLeft << 2) / 225, 2, 137, 183);
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         this.drawLives(g);
         this.drawPlayer(g);
         this.drawChasers(g);
         if (this.ball.active) {
            this.drawBall(g);
         }

         // Each message timer runs down by one per paint, so a value of 20 shows the message for
         // 20 frames.
         if (this.extraLifeTimer > 0) {
            this.drawMessage(g, 2);
            --this.extraLifeTimer;
         }

         if (this.pointsMessageTimer > 0) {
            this.drawMessage(g, 6);
            --this.pointsMessageTimer;
         }

         if (this.ballMessageTimer > 0) {
            this.drawMessage(g, 0);
            --this.ballMessageTimer;
         }

         // The freeze message shows during the first 20 frames of the 150-frame freeze.
         if (this.freezeTimer > 130) {
            this.drawMessage(g, 5);
         }
         break;
      case 3:
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         this.drawMessage(g, 3);
         break;
      case 4:
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         this.drawPlayer(g);
         this.drawChasers(g);
         // The cursor sits 12 pixels lower per menu entry and is drawn before the menu image.
         g.drawImage(this.game.pauseCursorImage, 53, 78 + 12 * this.menuIndex, Graphics.LEFT | Graphics.TOP);
         g.drawImage(this.game.pauseMenuImage, 50, 59, Graphics.LEFT | Graphics.TOP);
         // Clips one part of soundOnOffImage: when sound is on, its left 15 pixels at x 100; when
         // off, the image moves 15 pixels left so its next part falls in the clip.
         if (this.game.soundOn) {
            g.setClip(100, 91, 15, 9);
            g.drawImage(this.game.soundOnOffImage, 100, 91, Graphics.LEFT | Graphics.TOP);
         } else {
            g.setClip(100, 91, 20, 9);
            g.drawImage(this.game.soundOnOffImage, 85, 91, Graphics.LEFT | Graphics.TOP);
         }

         g.setClip(0, 0, 176, 208);
         break;
      case 5:
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         g.drawImage(this.game.gameOverImage, 25, 73, Graphics.LEFT | Graphics.TOP);
         font = Font.getFont(0, 1, 0);
         g.setFont(font);
         // Red with a random green of 0..254 on each repaint, so the text flickers; the shift pair
         // clears the sign bit so the remainder is not negative.
         g.setColor(255, (this.random.nextInt() << 1 >>> 1) % 255, 0);
         if (this.recordResult == 1) {
            g.drawString("New Record", 88, 105, Graphics.HCENTER | Graphics.TOP);
            g.drawString(String.valueOf(this.score), 88, 120, Graphics.HCENTER | Graphics.TOP);
         }
         break;
      case 6:
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         this.drawPlayer(g);
         this.drawChasers(g);
         this.drawMessage(g, 1);
         break;
      case 7:
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         g.drawImage(this.game.gameCompletedImage, 23, 73, Graphics.LEFT | Graphics.TOP);
         font = Font.getFont(0, 1, 0);
         g.setFont(font);
         g.setColor(255, (this.random.nextInt() << 1 >>> 1) % 255, 0);
         if (this.recordResult == 1) {
            g.drawString("New Record", 88, 105, Graphics.HCENTER | Graphics.TOP);
            g.drawString(String.valueOf(this.score), 88, 120, Graphics.HCENTER | Graphics.TOP);
         }
         break;
      case 21:
         this.drawNumber(g, this.score, 5, 62, 183);
         this.drawNumber(g, (this.areaLeft << 2) / 225, 2, 137, 183);
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         if (this.level == 8) {
            this.drawAnimatedBorder(g);
         }

         this.drawLives(g);
         this.drawPlayer(g);
         this.drawMonsterSegments(g);
         this.drawMonster(g);
         if (this.ball.active) {
            this.drawBall(g);
         }

         if (this.extraLifeTimer > 0) {
            this.drawMessage(g, 2);
            --this.extraLifeTimer;
         }

         if (this.pointsMessageTimer > 0) {
            this.drawMessage(g, 6);
            --this.pointsMessageTimer;
         }

         if (this.ballMessageTimer > 0) {
            this.drawMessage(g, 0);
            --this.ballMessageTimer;
         }

         if (this.freezeTimer > 130) {
            this.drawMessage(g, 5);
         }
         break;
      case 31:
         g.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
         this.drawPlayer(g);
         if (this.level % 4 == 0) {
            this.drawMonster(g);
         } else {
            this.drawChasers(g);
         }

         // Clips one 14x15 frame of the vertical death strip at the death cell's pixel position,
         // moved 7 pixels up and left to centre it.
         g.setClip((this.deathX << 1) - 7 + 13, (this.deathY << 1) - 7 + 13, 14, 15);
         g.drawImage(this.game.deathImage, (this.deathX << 1) - 7 + 13, (this.deathY << 1) - 7 + 13 - this.deathFrame * 15, Graphics.LEFT | Graphics.TOP);
         g.setClip(0, 0, 176, 208);
         break;
      default:
         // States with no screen of their own, such as setup and quit, clear the display to black.
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, 176, 208);
      }

   }

   // Reads the level description: walls (1 line, 2 rectangle), chasers (3) and the monster (4), ended by 99.
   private void buildLevel() {
      // pos skips element 0, the starting area count.
      int pos = 1;
      this.chaserCount = 0;
      this.areaLeft = levelData[0];

      // Every cell starts open; only the listed records turn cells into wall, so the border exists
      // only when a record draws it.
      for(int i = 0; i != this.gridWidth; ++i) {
         for(int j = 0; j != this.gridHeight; ++j) {
            this.grid[i][j] = 0;
         }
      }

      while(levelData[pos] != 99) {
         switch(levelData[pos]) {
         case 1: {
            // Line record: steps along the longer axis in fixed point (x100), marking cells from
            // the start up to but not including the end. E.g. (1,74)-(74,74) gives steps 73 and
            // stepX 100, so the cells are x 1..73.
            int steps = Math.max(Math.abs(levelData[pos + 3] - levelData[pos + 1]), Math.abs(levelData[pos + 4] - levelData[pos + 2]));
            int stepX = (levelData[pos + 3] - levelData[pos + 1]) * 100 / steps;
            int stepY = (levelData[pos + 4] - levelData[pos + 2]) * 100 / steps;

            for(int m = 0; m < steps; ++m) {
               this.grid[levelData[pos + 1] + m * stepX / 100][levelData[pos + 2] + m * stepY / 100] = 1;
               this.screenGraphics.drawImage(this.game.cellImage, 13 + (levelData[pos + 1] + m * stepX / 100 << 1), 13 + (levelData[pos + 2] + m * stepY / 100 << 1), Graphics.LEFT | Graphics.TOP);
            }

            pos += 5;
            break;
         }
         case 2:
            // Rectangle record: an outline including both corners; (0,0)-(74,74) walls the whole
            // grid border. Each wall cell is also drawn into screen.
            for(int j = levelData[pos + 1]; j <= levelData[pos + 3]; ++j) {
               this.grid[j][levelData[pos + 2]] = 1;
               this.grid[j][levelData[pos + 4]] = 1;
               this.screenGraphics.drawImage(this.game.cellImage, 13 + (j << 1), 13 + (levelData[pos + 2] << 1), Graphics.LEFT | Graphics.TOP);
               this.screenGraphics.drawImage(this.game.cellImage, 13 + (j << 1), 13 + (levelData[pos + 4] << 1), Graphics.LEFT | Graphics.TOP);
            }

            for(int j = levelData[pos + 2]; j <= levelData[pos + 4]; ++j) {
               this.grid[levelData[pos + 1]][j] = 1;
               this.grid[levelData[pos + 3]][j] = 1;
               this.screenGraphics.drawImage(this.game.cellImage, 13 + (levelData[pos + 1] << 1), 13 + (j << 1), Graphics.LEFT | Graphics.TOP);
               this.screenGraphics.drawImage(this.game.cellImage, 13 + (levelData[pos + 3] << 1), 13 + (j << 1), Graphics.LEFT | Graphics.TOP);
            }

            pos += 5;
            break;
         case 3:
            // Chaser record: five constructor arguments, six elements with the type code.
            this.chasers[this.chaserCount] = new Chaser(levelData[pos + 1], levelData[pos + 2], levelData[pos + 3], levelData[pos + 4], levelData[pos + 5]);
            ++this.chaserCount;
            pos += 6;
            break;
         case 4:
            // Monster record: five constructor arguments, six elements with the type code; it also
            // activates the monster.
            this.monster = new Monster(levelData[pos + 1], levelData[pos + 2], levelData[pos + 3], levelData[pos + 4], levelData[pos + 5]);
            this.monster.active = true;
            pos += 6;
            break;
         default:
            break;
         }
      }

      // Snapshot of the walled field for clearTrail.
      this.savedGraphics.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
   }

   /**
    * Draws each live chaser through a 16x16 clip, shifting the image left by its frame and
    * rotating it by its heading. In the last 20 frames of a freeze, odd counts skip drawing so the
    * chasers blink. Each call uses one frame of freezeTimer.
    */
   private void drawChasers(Graphics g) {
      if (this.freezeTimer > 20 || this.freezeTimer % 2 == 0) {
         for(int i = 0; i < this.chaserCount; ++i) {
            g.setClip(13 + (this.chasers[i].tileX << 1), 13 + (this.chasers[i].tileY << 1), 16, 16);
            this.directGraphics.drawImage(this.game.chaserImages[this.chasers[i].type], 13 + (this.chasers[i].tileX << 1) - this.chasers[i].frame, 13 + (this.chasers[i].tileY << 1), Graphics.LEFT | Graphics.TOP, this.chasers[i].heading);
         }
      }

      if (this.freezeTimer != 0) {
         --this.freezeTimer;
      }

      g.setClip(0, 0, 176, 208);
   }

   /**
    * Same blink and freeze countdown as drawChasers. frame selects a height-tall row of bodyImage,
    * clipped to width x height pixels at the monster's top-left cell.
    */
   private void drawMonster(Graphics g) {
      if (this.freezeTimer > 20 || this.freezeTimer % 2 == 0) {
         g.setClip((this.monster.col << 1) + 13, (this.monster.row << 1) + 13, this.monster.width, this.monster.height);
         g.drawImage(this.monster.bodyImage, (this.monster.col << 1) + 13, (this.monster.row << 1) + 13 - this.monster.frame * this.monster.height, Graphics.LEFT | Graphics.TOP);
      }

      if (this.freezeTimer != 0) {
         --this.freezeTimer;
      }

      g.setClip(0, 0, 176, 208);
   }

   private void drawLives(Graphics g) {
      // Draws min(6, lives) - 1 icons 11 pixels apart (j*8 + j*2 + j), so 5 lives show 4 icons.
      int shown = Math.min(6, this.lives);
      g.setClip(96, 194, 55, 10);

      for(int j = 0; j != shown - 1; ++j) {
         g.drawImage(this.game.playerImage, 96 + (j << 3) + (j << 1) + j, 194, Graphics.LEFT | Graphics.TOP);
      }

      g.setClip(0, 0, 176, 208);
   }

   private void drawPlayer(Graphics g) {
      // Sprite position is 3 + offset + 2*cell. With offset 6 the 10-pixel sprite spans 9+2x to
      // 19+2x, centred on the cell's pixels at 13+2x. walkFrame toggles 0 and 10 only while a
      // direction is set.
      g.setClip(3 + this.offsetX + (this.playerX << 1), 3 + this.offsetY + (this.playerY << 1), 10, 10);
      this.directGraphics.drawImage(this.game.playerImage, 3 + this.offsetX + (this.playerX << 1) - this.walkFrame * Math.abs(this.dirX), 3 + this.offsetY + (this.playerY << 1) - this.walkFrame * Math.abs(this.dirY), Graphics.LEFT | Graphics.TOP, this.rotation);
      if (this.dirX + this.dirY != 0) {
         this.walkFrame = Math.abs(this.walkFrame - 10);
      }

      g.setClip(0, 0, 176, 208);
   }

   /**
    * Draws the ball and counts its timer down by one. Above 20 it is drawn on every call, then
    * only on even counts, and never in state 0. Only a type-1 ball goes past 0: from -1 to -4 it
    * shows 75-pixel explosion frame (-ballTimer - 1), and at -4 it clears the area. Other types
    * are removed when the timer reaches 0.
    */
   private void drawBall(Graphics g) {
      if ((this.ballTimer > 20 || this.ballTimer % 2 == 0) && this.state != 0) {
         g.setClip((this.ball.x << 1) + 13, (this.ball.y << 1) + 13, 14, 9);
         // ball.type picks a 9-pixel-high row of the ball image.
         g.drawImage(this.ball.image, (this.ball.x << 1) + 13, (this.ball.y << 1) + 13 - this.ball.type * 9, Graphics.LEFT | Graphics.TOP);
         g.setClip(0, 0, 176, 208);
      }

      --this.ballTimer;
      if (this.game.soundOn && this.ballTimer == -1) {
         this.game.soundBank.playSelect();
      }

      if (this.ballTimer < 0) {
         g.setClip((this.ball.x << 1) - 17, (this.ball.y << 1) - 20, 75, 75);
         g.drawImage(this.game.explosionImage, (this.ball.x << 1) - 17, (this.ball.y << 1) - 20 - (this.ballTimer * -1 - 1) * 75, Graphics.LEFT | Graphics.TOP);
         g.setClip(0, 0, 176, 208);
      }

      // the explosion clears the walls around the ball
      if (this.ballTimer == -4) {
         // The box spans 15 cells left to 21 right and 16 up to 20 down, kept inside cells 1..73
         // so the outer border survives. E.g. a ball at (10,40) clears x 1..30 and y 24..59.
         int cleared = 0;
         int left = Math.max(1, this.ball.x - 15);
         int right = Math.min(74, this.ball.x + 21);
         int top = Math.max(1, this.ball.y - 16);
         int bottom = Math.min(74, this.ball.y + 20);
         // Repaints the background only inside the box, then refreshes the saved copy so
         // clearTrail keeps the hole.
         this.screenGraphics.setClip(13 + (left << 1), 13 + (top << 1), right - left << 1, bottom - top << 1);
         this.drawBackground();
         this.screenGraphics.setClip(0, 0, 176, 208);
         this.savedGraphics.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);

         // Every cell in the box becomes open, trail and flood marks included; only former walls
         // are added back to areaLeft.
         for(int x = left; x < right; ++x) {
            for(int y = top; y < bottom; ++y) {
               if (this.grid[x][y] == 1) {
                  ++cleared;
               }

               this.grid[x][y] = 0;
            }
         }

         this.areaLeft += cleared;
         // On chaser levels with room left, the ball leaves a new chaser at its position and takes
         // 280 off areaLeft. Monster levels have no chasers, so none is added there.
         if (this.chaserCount < 10 && this.chaserCount > 0) {
            this.chasers[this.chaserCount] = new Chaser(this.ball.x, this.ball.y, 1, -1, 0);
            this.areaLeft -= 280;
            ++this.chaserCount;
         }

         this.ball.deactivate();
      }

      // Balls other than type 1 expire when the timer runs out.
      if (this.ballTimer == 0 && this.ball.type != 1) {
         this.ball.deactivate();
      }

   }

   // Marks every open cell reachable from (x, y) with 3.
   private void floodFill(int x, int y) {
      // Out-of-range coordinates stop the recursion, and so does any cell that is not open: walls,
      // trail and cells already marked. The recursion depth can grow with the size of the
      // connected open region.
      if (x >= 0 && x <= this.gridWidth - 1 && y >= 0 && y <= this.gridHeight - 1) {
         if (this.grid[x][y] != 0) {
            return;
         }

         this.grid[x][y] = 3;
         this.floodFill(x + 1, y);
         this.floodFill(x - 1, y);
         this.floodFill(x, y + 1);
         this.floodFill(x, y - 1);
      }

   }

   /**
    * Turns every cell not marked by floodFill into wall, both the open cells in enclosed pockets
    * and the trail itself, and returns marked cells to open. It must follow the floodFill calls in
    * movePlayer; without them every open cell would be filled.
    */
   private void fillArea() {
      int filled = 0;

      for(int j = 0; j != this.gridWidth; ++j) {
         for(int k = 0; k != this.gridHeight; ++k) {
            if (this.grid[j][k] == 2 || this.grid[j][k] == 0) {
               this.grid[j][k] = 1;
               ++filled;
               // Only every third row and column is drawn, so new wall shows as a lattice; e.g.
               // (3,5) is drawn and (4,5) is not.
               if (j % 3 == 0 || k % 3 == 0) {
                  this.screenGraphics.drawImage(this.game.cellImage, 13 + (j << 1), 13 + (k << 1), Graphics.LEFT | Graphics.TOP);
               }
            } else if (this.grid[j][k] == 3) {
               this.grid[j][k] = 0;
            }
         }
      }

      this.areaLeft -= filled;
      // Integer division by the fill count, so later fills score less; e.g. 300 cells on the
      // second fill give 150.
      this.score += filled / this.fillDivisor;
      if (this.score < 0) {
         this.score = 0;
      }

      // Gives at most one life per fill, even when the score passes two thresholds; e.g. 4800 +
      // 300 = 5100 gives a life and sets the next threshold at 10000.
      if (this.score >= this.nextLifeScore) {
         this.nextLifeScore += 5000;
         this.extraLifeTimer = 20;
         ++this.lives;
      }

      ++this.fillDivisor;
      // Ends the level once the shown area figure would be 0, i.e. an areaLeft of 56 or less (56*4
      // = 224 < 225).
      if ((this.areaLeft << 2) / 225 <= 0) {
         this.areaLeft = 0;
      }

      // The saved copy now includes the new walls.
      this.savedGraphics.drawImage(this.screen, 0, 0, Graphics.LEFT | Graphics.TOP);
   }

   /**
    * Removes trail cells from the grid and restores the screen from the trail-free snapshot; this
    * relies on savedScreen having been refreshed after every wall change.
    */
   private void clearTrail() {
      for(int i = 0; i != this.gridWidth; ++i) {
         for(int j = 0; j != this.gridHeight; ++j) {
            if (this.grid[i][j] == 2) {
               this.grid[i][j] = 0;
            }
         }
      }

      this.screenGraphics.drawImage(this.savedScreen, 0, 0, Graphics.LEFT | Graphics.TOP);
   }

   private void drawMessage(Graphics g, int i) {
      // Shows row i of the message strip through a 73x19 window. paint uses 2 for an extra life, 6
      // for points, 0 for a caught type-1 ball, 5 for freeze, 3 for a lost life and 1 for a
      // cleared level.
      g.setClip(51, 78, 73, 19);
      g.drawImage(this.game.messageImage, 51, 78 + -19 * i, Graphics.LEFT | Graphics.TOP);
      g.setClip(0, 0, 176, 208);
   }

   /**
    * Advances the player one step and acts on the cell it lands on: reaching a wall closes the
    * trail and fills, reaching the trail kills, and open ground extends the trail. It then checks
    * the ball.
    */
   private void movePlayer() {
      int newX = this.playerX + this.dirX;
      int newY = this.playerY + this.dirY;
      // On each axis the sprite first slides in 2-pixel steps until centred (offset 6); only then
      // does the cell change. At the edge, where the next cell is out of range, the sprite slides
      // on toward 0 or 12 instead. E.g. moving right from cell 0 at offset 0: offsets 2 and 4,
      // then at 6 playerX becomes 1.
      if (this.offsetX != 6 || newX < 0 || newX > this.gridWidth - 1) {
         this.offsetX += this.dirX << 1;
      }

      if (this.offsetY != 6 || newY < 0 || newY > this.gridHeight - 1) {
         this.offsetY += this.dirY << 1;
      }

      // Sliding past either end stops movement on that axis.
      if (this.offsetX < 0) {
         this.offsetX = 0;
         this.dirX = 0;
      }

      if (this.offsetX > 12) {
         this.offsetX = 12;
         this.dirX = 0;
      }

      if (this.offsetY < 0) {
         this.offsetY = 0;
         this.dirY = 0;
      }

      if (this.offsetY > 12) {
         this.offsetY = 12;
         this.dirY = 0;
      }

      if (this.offsetX == 6) {
         this.playerX = newX;
      }

      if (this.offsetY == 6) {
         this.playerY = newY;
      }

      // trail closed on a wall: fill everything the enemies cannot reach
      if (this.grid[this.playerX][this.playerY] == 1 && this.drawing) {
         // Floods from the monster's centre cell: width and height are in pixels and cells are 2
         // pixels wide, so >>2 gives half the size in cells.
         if (this.level % 4 == 0) {
            this.freezeTimer = 0;
            this.floodFill(this.monster.col + (this.monster.width >> 2), this.monster.row + (this.monster.height >> 2));
            if (this.game.soundOn) {
               this.game.soundBank.playMusic();
            }
         } else {
            if (this.game.soundOn) {
               this.game.soundBank.playMusic();
            }

            // Marks every chaser's region so fillArea spares it; clearing freezeTimer ends any
            // freeze.
            for(int i = 0; i < this.chaserCount; ++i) {
               this.freezeTimer = 0;
               this.floodFill(this.chasers[i].tileX, this.chasers[i].tileY);
            }
         }

         // Stops the player on the wall it reached, except along the outer rows and columns, where
         // it keeps moving.
         if (this.playerX != 0 && this.playerX != this.gridWidth - 1) {
            this.dirX = 0;
         }

         if (this.playerY != 0 && this.playerY != this.gridHeight - 1) {
            this.dirY = 0;
         }

         this.drawing = false;
         this.fillArea();
      }

      // player ran into its own trail
      if (this.grid[this.playerX][this.playerY] == 2 && this.drawing) {
         // This also covers turning back onto the cell just left, since that cell still holds 2
         // while drawing is set.
         this.deathX = this.playerX;
         this.deathY = this.playerY;
         this.state = 31;
         this.drawing = false;
      }

      if (this.grid[this.playerX][this.playerY] == 0) {
         // Open cell becomes trail and is drawn into screen but not into savedScreen, so
         // clearTrail can erase it.
         this.grid[this.playerX][this.playerY] = 2;
         this.drawing = true;
         this.screenGraphics.drawImage(this.game.cellImage, 13 + (this.playerX << 1), 13 + (this.playerY << 1), Graphics.LEFT | Graphics.TOP);
      }

      // The ball test uses the sprite's pixel position, not its cell.
      if (this.ball.collidesWith(3 + this.offsetX + (this.playerX << 1), 3 + this.offsetY + (this.playerY << 1)) && this.ball.active) {
         switch(this.ball.type) {
         case 0:
            // Adds 500 points; the extra-life threshold is checked at the next fill.
            this.pointsMessageTimer = 20;
            this.score += 500;
            this.ball.deactivate();
            break;
         case 1:
            // A type-1 ball can be caught only before its explosion starts.
            if (this.ballTimer >= 0) {
               this.ballMessageTimer = 20;
               this.ball.deactivate();
            }
            break;
         case 2:
            // 150 frames of freeze; see freezeTimer.
            this.freezeTimer = 150;
            this.ball.deactivate();
            break;
         case 3:
            this.extraLifeTimer = 20;
            ++this.lives;
            this.ball.deactivate();
            break;
         default:
            break;
         }
      }

   }

   /**
    * Moves each chaser, passing the grid, the player's sprite position and freezeTimer. The first
    * chaser whose move returns 1 ends the life, its hit cell read from Chaser's static
    * targetX/targetY. The chasers after it are not moved that frame.
    */
   private void moveChasers() {
      for(int i = 0; i != this.chaserCount; ++i) {
         if (this.chasers[i].move(this.grid, 3 + this.offsetX + (this.playerX << 1), 3 + this.offsetY + (this.playerY << 1), this.freezeTimer) == 1) {
            this.drawing = false;
            this.dirX = 0;
            this.dirY = 0;
            this.deathX = Chaser.targetX;
            this.deathY = Chaser.targetY;
            this.state = 31;
            break;
         }
      }

   }

   /**
    * Same for the monster, which is also told whether a trail is being drawn; its hit cell comes
    * from hitCol/hitRow.
    */
   private void moveMonster() {
      if (this.monster.move(3 + this.offsetX + (this.playerX << 1), 3 + this.offsetY + (this.playerY << 1), this.grid, this.drawing, this.freezeTimer) == 1) {
         this.drawing = false;
         this.dirX = 0;
         this.dirY = 0;
         this.deathX = this.monster.hitCol;
         this.deathY = this.monster.hitRow;
         this.state = 31;
      }

   }

   /**
    * Draws each of the 30 bullets entries whose element [0] is 1 or 2 at cell ([1],[2]), using a
    * different image for each of the two values. It blinks with the enemies during a freeze but
    * doesn't count the timer down.
    */
   private void drawMonsterSegments(Graphics g) {
      if (this.freezeTimer > 20 || this.freezeTimer % 2 == 0) {
         for(int i = 0; i < 30; ++i) {
            if (this.monster.bullets[i][0] == 1) {
               g.drawImage(this.monster.shotImage, (this.monster.bullets[i][1] << 1) + 13, (this.monster.bullets[i][2] << 1) + 13, Graphics.LEFT | Graphics.TOP);
            }

            if (this.monster.bullets[i][0] == 2) {
               g.drawImage(this.monster.fadingShotImage, (this.monster.bullets[i][1] << 1) + 13, (this.monster.bullets[i][2] << 1) + 13, Graphics.LEFT | Graphics.TOP);
            }
         }
      }

   }

   private void trySpawnBall() {
      // Even chance: <<1>>>1 clears the sign bit, so the remainder is 0 or 1. The counter resets
      // either way, so a miss waits a whole interval.
      if ((this.random.nextInt() << 1 >>> 1) % 2 == 0) {
         this.ball.spawn();
         this.ballTimer = 200;
         if (this.game.soundOn) {
            this.game.soundBank.playIntro();
         }
      }

      this.ballTick = 0L;
   }

   // Cuts the tile strip into nine 30x30 background tiles.
   private void loadTiles(String s) {
      try {
         this.game.tileStripImage = Image.createImage(s);
      } catch (Exception ex) {
      }

      // Tile i is the 30-pixel row at y = 30*i of the strip.
      for(int i = 0; i != 9; ++i) {
         this.tiles[i] = DirectUtils.createImage(30, 30, 16777215);
         this.tiles[i].getGraphics().drawImage(this.game.tileStripImage, 0, -30 * i, Graphics.LEFT | Graphics.TOP);
      }

      // The strip is dropped once cut; levels without a loadTiles call reuse the tiles of the last
      // level that loaded them.
      this.game.tileStripImage = null;
   }

   /**
    * Draws the frame around the 150-pixel field: side pieces at x 0 and 163, the right one rotated
    * 180, and top pieces at y 0 and 163, the lower one rotated 180.
    */
   private void drawFrame(Graphics g) {
      DirectGraphics dg = DirectUtils.getDirectGraphics(g);
      dg.drawImage(this.game.frameSideImage, 0, 13, Graphics.LEFT | Graphics.TOP, 0);
      dg.drawImage(this.game.frameSideImage, 163, 13, Graphics.LEFT | Graphics.TOP, 180);
      dg.drawImage(this.game.frameTopImage, 0, 0, Graphics.LEFT | Graphics.TOP, 0);
      dg.drawImage(this.game.frameTopImage, 0, 163, Graphics.LEFT | Graphics.TOP, 180);
   }

   /**
    * Slides two copies of borderImage in opposite directions inside three 9-pixel strips: left,
    * top (rotated 270) and right (rotated 180). borderOffset then moves one step, reversing at 9
    * and at 0, so from the start it runs 1..9 then back to 0.
    */
   private void drawAnimatedBorder(Graphics g) {
      g.setClip(3, 3, 9, 173);
      this.directGraphics.drawImage(this.borderImage, 3 - this.borderOffset, 3, Graphics.LEFT | Graphics.TOP, 0);
      this.directGraphics.drawImage(this.borderImage, -6 + this.borderOffset, 9, Graphics.LEFT | Graphics.TOP, 0);
      g.setClip(12, 3, 150, 9);
      this.directGraphics.drawImage(this.borderImage, 12, 3 - this.borderOffset, Graphics.LEFT | Graphics.TOP, 270);
      this.directGraphics.drawImage(this.borderImage, 6, -6 + this.borderOffset, Graphics.LEFT | Graphics.TOP, 270);
      g.setClip(163, 3, 9, 173);
      this.directGraphics.drawImage(this.borderImage, 163 + this.borderOffset, 3, Graphics.LEFT | Graphics.TOP, 180);
      this.directGraphics.drawImage(this.borderImage, 172 - this.borderOffset, 9, Graphics.LEFT | Graphics.TOP, 180);
      g.setClip(0, 0, 176, 208);
      this.borderOffset += this.borderStep;
      if (this.borderOffset == 9 || this.borderOffset == 0) {
         this.borderStep *= -1;
      }

   }

   // Tiles the 5x5 background (corners, edges, centre) and draws the frame on top.
   private void drawBackground() {
      int[] layout = new int[]{0, 1, 1, 1, 2, 3, 4, 4, 4, 5, 3, 4, 4, 4, 5, 3, 4, 4, 4, 5, 6, 7, 7, 7, 8};
      int j = 0;

      for(int k = 0; k != 5; ++k) {
         for(int l = 0; l != 5; ++l) {
            // (l<<5)-(l<<1) is 30*l, one tile size, so the 5x5 tiles cover 150 pixels from 13 on
            // each axis, the 75 two-pixel cells.
            this.screenGraphics.drawImage(this.tiles[layout[j++]], 13 + ((l << 5) - (l << 1)), 13 + (k << 5) - (k << 1), Graphics.LEFT | Graphics.TOP);
         }
      }

      // The frame is drawn after the tiles, on top of them.
      this.drawFrame(this.screenGraphics);
   }

   // Draws a right-aligned number padded with zeros to the given digit count.
   private void drawNumber(Graphics g, int value, int digits, int x, int y) {
      String s = String.valueOf(value);
      // drawX starts at the rightmost digit, x + 6*(digits-1), and moves 6 pixels left per digit.
      // E.g. 42 in 5 digits at x 62: '2' at 86, '4' at 80, and zeros at 74, 68 and 62.
      int drawX = x + (digits << 2) + (digits << 1) - 6;

      for(int pos = 0; pos != s.length(); ++pos) {
         int digit = Integer.valueOf(String.valueOf(s.charAt(s.length() - pos - 1)));
         g.drawImage(this.game.smallDigitImages[digit], drawX, y, Graphics.LEFT | Graphics.TOP);
         drawX -= 6;
      }

      // Padding counts up from the string length until it equals digits, so the value must be
      // non-negative and have at most digits digits.
      for(int length = s.length(); length != digits; ++length) {
         g.drawImage(this.game.smallDigitImages[0], drawX, y, Graphics.LEFT | Graphics.TOP);
         drawX -= 6;
      }

   }

   /**
    * Picks the level description, loads tiles on levels 1, 5 and 9 and the border image on level
    * 8, then paints the background and builds walls and enemies on it.
    */
   private void initLevel() {
      switch(this.level) {
      case 1:
         levelData = new int[]{4500, 2, 0, 0, 74, 74, 3, 33, 33, 1, 1, 0, 99};
         this.loadTiles("/F1.cg");
         break;
      case 2:
         levelData = new int[]{4500, 2, 0, 0, 74, 74, 3, 23, 33, 1, 1, 0, 3, 43, 33, -1, 1, 0, 99};
         break;
      case 3:
         levelData = new int[]{4500, 3, 33, 33, 1, 0, 1, 2, 0, 0, 74, 74, 3, 23, 23, 1, 1, 0, 3, 43, 43, -1, -1, 0, 99};
         break;
      case 4:
         levelData = new int[]{4500, 2, 0, 0, 74, 74, 4, 32, 32, 1, 29, 29, 99};
         break;
      case 5:
         levelData = new int[]{3940, 2, 0, 0, 74, 74, 3, 3, 33, 0, 1, 1, 3, 18, 33, 0, -1, 1, 3, 48, 33, 0, -1, 1, 3, 63, 33, 0, 1, 1, 3, 33, 33, 1, 1, 0, 99};

         try {
            this.loadTiles("/F2.cg");
         } catch (Exception ex) {
         }
         break;
      case 6:
         levelData = new int[]{3940, 2, 0, 0, 74, 74, 3, 13, 13, 1, 1, 0, 3, 53, 13, -1, 1, 0, 3, 13, 53, 1, -1, 0, 3, 53, 53, -1, -1, 0, 99};
         break;
      case 7:
         levelData = new int[]{3940, 2, 0, 0, 74, 74, 3, 33, 33, 0, 1, 1, 3, 33, 13, 1, 0, 1, 3, 33, 53, -1, 0, 1, 3, 13, 33, -1, -1, 0, 3, 53, 33, 1, -1, 0, 99};
         break;
      case 8:
         // Level 8 has only a line along the bottom row, x 1..73, and the start position moves
         // onto it.
         levelData = new int[]{4220, 1, 1, 74, 74, 74, 4, 32, 1, 2, 37, 42, 99};
         this.playerX = 32;
         this.playerY = this.gridHeight - 1;
         this.offsetX = 6;
         this.offsetY = 12;
         this.rotation = 0;

         try {
            this.borderImage = Image.createImage("/P2.cg");
         } catch (Exception ex) {
         }
         break;
      case 9:
         levelData = new int[]{2813, 2, 0, 0, 74, 74, 1, 0, 37, 74, 37, 1, 24, 0, 24, 74, 1, 49, 0, 49, 74, 3, 8, 13, 1, 1, 0, 3, 33, 13, -1, -1, 0, 3, 58, 13, -1, 1, 0, 3, 8, 53, 1, -1, 0, 3, 33, 53, 1, 1, 0, 3, 58, 53, -1, -1, 0, 99};
         this.loadTiles("/F3.cg");
         // Releases the border image after level 8, the only level that draws it.
         this.borderImage = null;
         break;
      case 10:
         levelData = new int[]{2813, 2, 0, 0, 74, 74, 1, 0, 37, 74, 37, 3, 23, 23, -1, -1, 0, 3, 43, 23, 1, -1, 0, 3, 8, 13, 0, 1, 1, 3, 58, 13, 0, -1, 1, 3, 8, 43, -1, 1, 0, 3, 28, 49, -1, 0, 1, 3, 38, 49, 1, 0, 1, 3, 58, 63, 1, 1, 0, 99};
         break;
      case 11:
         levelData = new int[]{3375, 2, 0, 0, 74, 74, 3, 2, 2, 0, 1, 1, 3, 11, 56, 0, -1, 1, 3, 20, 20, 0, 1, 1, 3, 29, 38, 0, -1, 1, 3, 38, 29, 0, 1, 1, 3, 47, 47, 0, -1, 1, 3, 56, 11, 0, 1, 1, 3, 65, 65, 0, -1, 1, 3, 28, 28, -1, -1, 0, 3, 38, 38, 1, 1, 0, 99};
         break;
      case 12:
         levelData = new int[]{4220, 2, 0, 0, 74, 74, 4, 28, 28, 3, 39, 39, 99};
         break;
      default:
         break;
      }

      // The background must be painted before buildLevel draws walls over it and takes the
      // snapshot.
      this.drawBackground();
      this.buildLevel();
   }

   /**
    * Soft keys (-6, -7) open the pause menu during play and act as FIRE inside it. Outside the
    * pause menu the direction keys steer the player and set the sprite rotation.
    */
   public void keyPressed(int keyCode) {
      int gameActionKey = this.getGameAction(keyCode);
      if ((keyCode == -6 || keyCode == -7) && this.state != 4) {
         this.pausedState = this.state;
         this.state = 4;
         this.menuIndex = 0;
      } else if (keyCode == -6 || keyCode == -7) {
         gameActionKey = Canvas.FIRE;
      }

      switch(gameActionKey) {
      case Canvas.UP:
         // In the pause menu, up and down move between entries 0..2, and left and right do
         // nothing.
         if (this.state == 4 && this.menuIndex != 0) {
            --this.menuIndex;
         } else {
            this.dirX = 0;
            this.dirY = -1;
            this.rotation = 0;
         }
         break;
      case Canvas.LEFT:
         if (this.state == 4) {
            break;
         }

         this.dirX = -1;
         this.dirY = 0;
         this.rotation = 90;
         break;
      case Canvas.RIGHT:
         if (this.state == 4) {
            break;
         }

         this.dirX = 1;
         this.dirY = 0;
         this.rotation = 270;
         break;
      case Canvas.DOWN:
         if (this.state == 4 && this.menuIndex != 2) {
            ++this.menuIndex;
         } else {
            this.dirX = 0;
            this.dirY = 1;
            this.rotation = 180;
         }
         break;
      case Canvas.FIRE:
         // FIRE in the menu: entry 0 returns to the saved state, entry 1 toggles sound, and entry
         // 2 sets quit and stops the loop.
         if (this.state == 4 && this.menuIndex == 0) {
            this.state = this.pausedState;
         }

         if (this.state == 4 && this.menuIndex == 1) {
            this.game.soundOn = !this.game.soundOn;
         }

         if (this.state == 4 && this.menuIndex == 2) {
            this.state = 99;
            this.stop();
         }
         break;
      default:
         break;
      }

   }
}
