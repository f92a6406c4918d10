/*
 * Creates the GameState canvas and its thread on the first startApp and only notifies it on later
 * resumes; pauseApp and destroyApp forward pause and shutdown.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// MIDlet entry point, where execution of the game starts

public class MidletPBSP extends MIDlet 
{
	public static MidletPBSP midlet;
	public static GameState ms_vMain;
	public static Display ms_vDisplay;
	public static Thread ms_vThread;

	public void startApp() 
	{
		// assetsLoaded guards first-time setup, so a resume after pauseApp only calls showNotify.
		if ( !GameState.assetsLoaded ) 
		{
			midlet = this;
			ms_vMain = new GameState();
			ms_vDisplay = Display.getDisplay(midlet);
			ms_vDisplay.setCurrent(ms_vMain);
			ms_vThread = new Thread(ms_vMain);
			ms_vThread.start();
			GameState.assetsLoaded = true;
		}
		else
			ms_vMain.showNotify();
	}

	public void pauseApp() 
	{
		ms_vMain.hideNotify();
	}

	public static void quitApp() 
	{
		// Relies on midlet having been set by startApp.
		midlet.destroyApp(true);
	}

	public void destroyApp(boolean b) 
	{
		try 
		{
			SoundManager.pauseMusic();
			midlet = null;
			System.gc();
			notifyDestroyed();
		} catch (Exception exception) {
		}
    }
}
