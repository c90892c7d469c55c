/*
 * Runs the game as a MIDlet: it holds the images and sound flag that the splash, menu and game
 * screens read, and switches the display between those screens. Each switch method builds a new
 * screen, starts it, makes it current and drops the reference to the screen it replaces. The sound
 * choice is stored as one short in record 1 of a record store. The constructor reads it, where 0
 * means sound on, and destroyApp writes it back through saveState. loadImage turns a resource of
 * raw 16-bit pixels into an image through the Nokia DirectUtils API.
 */
package Game.Xponx;

import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.GameScreen;
import unnamed.MenuScreen;
import unnamed.SoundBank;
import unnamed.SplashScreen;

public class Xponx extends MIDlet{
    
    private MenuScreen menuScreen;	
    
    private GameScreen gameScreen;

	private SplashScreen introScreen;
        
    public Image deathImage;
    public Image cellImage;
    public Image frameTopImage;

    public Image frameSideImage;
    public Image soundOffImage;
    public Image soundOnOffImage;
    public Image menuArrowImage;
    public Image pauseCursorImage;
    public Image pauseMenuImage;
    
    public Image pageImage;
    public Image messageImage;
    public Image background;
    public Image titleImage;
    public Image hudImage;
    public Image playerImage;
    public Image levelImage;
    public Image gameOverImage;
    public Image menuImage;
    public Image gameCompletedImage;
    public Image tileStripImage;

    public Image[] digitImages = new Image[10];
    public Image[] smallDigitImages = new Image[10];
    
    public Image explosionImage;
    
    public Image[] chaserImages = new Image[2];
    
    /**
     * True when the stored setting is 0. saveState maps it back to 0 or 1.
     */
    public boolean soundOn;

    /**
     * Cache of the last short read from or written to record 1. loadSetting returns this value, so
     * it stays 0 when nothing could be parsed.
     */
    private static short savedSetting;

	private static RecordStore settingsStore;

	/**
	 * Written as record 1 when the store is empty, so that setRecord(1, ...) later has a record to
	 * replace.
	 */
	private static byte[] defaultRecord = new byte[1];

	/**
	 * Holds the bytes of record 1. At first launch it is the one-byte initial array, and readShort
	 * needs two bytes, so the IOException is swallowed and savedSetting keeps 0, which means sound
	 * on.
	 */
	private static byte[] recordBytes = new byte[1];
    
    public SoundBank soundBank = new SoundBank();
	
	public Xponx() {
        
        if(loadSetting() == 0) {
            soundOn = true;
        }else {
            soundOn = false;
        }
        try {
            // Expects exactly 176 x 208 pixels. Any error leaves background null.
            background = loadImage("/a.cg",176,208);
        } catch (Exception e) {}
	}
	
	public void startApp() throws MIDletStateChangeException {
		// getCurrent is null before any screen has been set, so the splash only plays then. On a
		// later start, such as a resume, the screen that was showing is put back.
		Displayable dispCurr = Display.getDisplay(this).getCurrent();
		
        if (dispCurr == null) {
            introScreen = new SplashScreen(this);
            introScreen.startThread();
            Display.getDisplay(this).setCurrent(introScreen);
        }else {  
            Display.getDisplay(this).setCurrent(dispCurr);
        }
	}

	public void pauseApp() {
	}

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException{
        // Stores the sound choice before the MIDlet ends.
        saveState();
    }
    
    public void saveState() {
        if(soundOn) {
             saveSetting(0);
        }
        else {
             saveSetting(1);
        }
    }
	
    public void startGame() {
    	menuScreen =null;
    	// The new screen is started before it is made current, so its thread is running when it is
    	// first shown.
    	gameScreen = new GameScreen(this);
    	gameScreen.start();
    	Display.getDisplay(this).setCurrent(gameScreen);
    }
    
	public void showMenu() {
		introScreen =null;
        menuScreen = new MenuScreen(this);	
		menuScreen.startThread();
		Display.getDisplay(this).setCurrent(menuScreen);
	}
    
	public void returnToMenu() {
		// The game screen is dropped before a new menu is built.
		gameScreen = null;//Libera memoria y desreferencia
		menuScreen = new MenuScreen(this);	
		menuScreen.startThread();//Start
		Display.getDisplay(this).setCurrent(menuScreen);
	}
    
    public Image loadImage(String name,int width,int height) {        
        // Reads width*height big-endian shorts. A missing resource or a short file throws inside
        // the loop and is caught, and every pixel not yet read stays 0.
        DataInputStream data = new DataInputStream(Object.class.getResourceAsStream(name)); 
        short pixels[] = new short[width * height];
        try {
            for (int i = 0; i < (width * height); i++) {
                pixels[i] = data.readShort();     
            }
            data.close();
        }catch(Exception e){ 
        	         
        }
        
        // Creates a blank image filled with ARGB colour 0, which the pixel data then covers.
        Image image = DirectUtils.createImage(width,height,0);
        
        // Treats each short as 4-bit-per-channel ARGB, with transparency enabled, and uses width
        // as the scan length, so the data must be stored row by row.
        DirectUtils.getDirectGraphics(image.getGraphics()).
            drawPixels(pixels, true, 0,width,0,0,width, height,0, 
            4444);
        
        return image;
    }
    
    //Aqui inicia el metodo para recuperar el record de RMS
    public static void openSettings()
	{
		try
		{
			// The second argument creates the store on first use.
			settingsStore = RecordStore.openRecordStore("SonidoRMS", true);
			
			if (settingsStore.getNumRecords() == 0)
			{
				// The first record added gets id 1, which every later read and write uses.
				settingsStore.addRecord(defaultRecord, 0, defaultRecord.length);
			}
			else
			{
				recordBytes = settingsStore.getRecord(1);
			}
			
			if (recordBytes != null) 
			{
				ByteArrayInputStream bis = null;
				DataInputStream dis = null;
				try 
				{
					bis = new ByteArrayInputStream(recordBytes);
					dis = new DataInputStream(bis);
					// Only the first two bytes of the record are read, matching the single
					// writeShort in saveSetting.
					savedSetting = dis.readShort();
					dis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (RecordStoreException e) 
		{
		}
	}
	
	public static void closeSettings() {
		if (settingsStore == null) 
		{
			return;
		}
		try 
		{
			settingsStore.closeRecordStore();
		}
		catch (RecordStoreException ex) 
		{
		}
		// Setting the field to null marks the store as closed, and saveSetting tests that to
		// decide whether to reopen it.
		settingsStore = null;
	}
	
	public static void saveSetting(int newSetting) {
		// Opening and closing first makes sure record 1 exists. It leaves settingsStore null, so
		// the write below reopens the store.
		openSettings();
		closeSettings();
		
		try 
		{
            byte[] settingData = null;
            try 
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeShort(newSetting);
                settingData = bos.toByteArray();
                dos.close();
            } 
            catch (IOException ex) 
            {
                // Turns a stream failure into the record-store exception, so one catch block
                // handles both kinds of failure.
                throw new RecordStoreException();
            }
			if (settingsStore == null)
			{
        		openSettings();
				settingsStore.setRecord(1, settingData, 0, settingData.length);
				closeSettings();
			}
			else
			{
				settingsStore.setRecord(1, settingData, 0, settingData.length);
			}
		}
		catch (RecordStoreException e) 
		{
		}
		// The cache is updated even when the write failed, so loadSetting can return a value that
		// was never stored.
		savedSetting = (short) newSetting;
	}
	
	public static short loadSetting() {
		// Reopening refreshes savedSetting from record 1 before it is returned.
		openSettings();
		closeSettings();
		return savedSetting;
	}
    //Aqui finaliza el metodo para recuperar el record de RMS
}
