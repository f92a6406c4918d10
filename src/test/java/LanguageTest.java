import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LanguageTest 
{
	@Test(timeout = 60000)
	public void theChosenLanguageIsReadBackFromTheStoreOnTheNextStart() throws Exception 
	{
		Emulator.start();
		assertTrue("with no device locale the first start asks for the language",
				Emulator.waitForState(GameState.stateLanguage, 15000));
		Thread.sleep(500);
		for ( int i = 0; i < 4; i++ ) Emulator.key(-3);
		Emulator.key(-4);
		Emulator.key(-4);
		Emulator.key(-6);
		assertEquals("ok takes the language two steps right of the first", 2, Language.index);

		// The next start in this JVM (RMS lives as long as it does), once the title the choice
		// leads to has settled: the language a fresh start holds, then the boot state as the
		// MIDlet begins with it, set between two paints
		assertTrue(Emulator.waitForState(GameState.stateTitle, 5000));
		Thread.sleep(500);
		MidletPBSP.ms_vDisplay.callSerially(new Runnable() 
		{
			public void run() 
			{
				Language.index = 0;
				GameState.initialized = false;
				GameState.imagesLoaded = false;
				GameState.state = 0;
			}
		});
		assertTrue(Emulator.waitForState((byte) 0, 5000));
		assertTrue(Emulator.waitForState(GameState.stateLanguage, 15000));
		assertEquals("the boot reads the stored language", 2, Language.index);
	}
}
