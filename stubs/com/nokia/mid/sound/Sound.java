/*
 * Stand-in for the Nokia UI API's Sound (com.nokia.mid.sound), the phone's tone player: a device
 * that no registry serves. It keeps the tone data and the gain it is given, and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound {

    private byte[] data;
    private int type;
    private int gain;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
    }
}
