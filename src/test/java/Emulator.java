import org.microemu.app.Headless;

/**
 * Starts the MIDlet the way the phone emulator does: MicroEmulator's Headless launcher, a 320x240
 * touch screen, RMS in memory and the MIDlet's classes on the system class loader, so a test reads
 * the game's static state directly. Surefire gives each test class a fresh JVM.
 */
public final class Emulator 
{
	private static boolean started;

	public static void start() 
	{
		if ( !started ) 
		{
			started = true;
			Headless.main(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system", "MidletPBSP"});
		}
	}

	/** Waits up to ms for the game to reach the state. */
	public static boolean waitForState(byte state, long ms) throws InterruptedException 
	{
		final long end = System.currentTimeMillis() + ms;
		while ( GameState.state != state && System.currentTimeMillis() < end ) Thread.sleep(20);
		return GameState.state == state;
	}

	/**
	 * A key press and release on the game canvas, as the phone's keypad sends them: each is held
	 * for two passes of the game loop, so a slow frame (a font's first use, a load) loses none.
	 */
	public static void key(int keyCode) throws InterruptedException 
	{
		MidletPBSP.ms_vMain.keyPressed(keyCode);
		passes(2);
		MidletPBSP.ms_vMain.keyReleased(keyCode);
		passes(2);
	}

	/** Waits for n passes of the game loop; each pass flips GameState.frame3 between 0 and 2. */
	private static void passes(int n) throws InterruptedException 
	{
		final long end = System.currentTimeMillis() + 5000;
		int seen = GameState.frame3;
		while ( n > 0 && System.currentTimeMillis() < end ) 
		{
			Thread.sleep(5);
			if ( GameState.frame3 != seen ) 
			{
				seen = GameState.frame3;
				n--;
			}
		}
	}
}
