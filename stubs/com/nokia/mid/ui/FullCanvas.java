/*
 * Stand-in for the Nokia UI API's FullCanvas (com.nokia.mid.ui), which no registry serves,
 * written on top of MIDP 2.0: a Canvas that takes the whole screen. With no commands on it,
 * the phone hands the soft keys to keyPressed as -6 (left) and -7 (right).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * addCommand works here, while Nokia's FullCanvas throws on it.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }

    // as on a Nokia phone, the keys 2, 4, 6, 8 and 5 give the game actions too
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
                return UP;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM8:
                return DOWN;
            case KEY_NUM5:
                return FIRE;
        }
        return super.getGameAction(keyCode);
    }
}
