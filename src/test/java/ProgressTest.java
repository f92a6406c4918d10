import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The saved progress: won levels, the results, the endings and a restart; each test goes on from
 * where the one before it left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest 
{
	/** Wins the running level and goes on to its results. */
	private static void win() throws Exception 
	{
		Player2.levelComplete = true;
		// the win holds input for two seconds
		Thread.sleep(2500);
		ScreensTest.press(103, GameState.stateLevelWon);
		Thread.sleep(300);
	}

	private static void back() throws Exception 
	{
		for ( int i = 0; i < 3 && GameState.state != GameState.stateMenu; i++ ) Emulator.key(-7);
	}

	/**
	 * Starts the MIDlet over in this JVM, where the record store lives on: the fields the boot reads
	 * into go back to a fresh start's values, on the display's thread between two paints.
	 */
	private static void restart() throws Exception 
	{
		MidletPBSP.ms_vDisplay.callSerially(new Runnable() 
		{
			public void run() 
			{
				GameState.hasSavedGame = false;
				for ( int i = 0; i < GameState.chapterProgress.length; i++ ) GameState.chapterProgress[i] = (byte) (i == 0 ? 1 : 2);
				GameState.initialized = false;
				Screens.initialized = false;
				GameState.imagesLoaded = false;
				GameState.state = 0;
			}
		});
		assertTrue(Emulator.waitForState((byte) 0, 3000));
		ScreensTest.toMenu();
	}

	@Test
	public void aAWonLevelSavesTheNextChapterAndTheMapOffersIt() throws Exception 
	{
		ScreensTest.toMenu();
		ScreensTest.playLevel();
		win();
		assertEquals(1, GameState.chapterProgress[1]);
		assertTrue(GameState.hasSavedGame);
		ScreensTest.press(-5, GameState.stateMap);
		assertEquals(2, GameState.chapter);
	}

	@Test
	public void bTheSavedProgressComesBackAfterARestart() throws Exception 
	{
		back();
		restart();
		assertTrue(GameState.hasSavedGame);
		assertEquals(1, GameState.chapterProgress[1]);
		ScreensTest.press(-5, GameState.stateSavedGame);
		ScreensTest.press(-5, GameState.stateMap);
		assertEquals(2, GameState.chapter);
	}

	@Test
	public void cANewGameErasesTheSavedProgress() throws Exception 
	{
		back();
		ScreensTest.press(-5, GameState.stateSavedGame);
		Emulator.key(-2);
		Emulator.key(-5);
		assertTrue("new game asks first", Screens.subMenuOpen);
		Emulator.key(-1);
		ScreensTest.press(-5, GameState.stateMap);
		assertFalse(GameState.hasSavedGame);
		assertEquals(1, GameState.chapter);
		back();
		restart();
		assertFalse(GameState.hasSavedGame);
	}

	@Test
	public void dTheSeventhChapterWonShowsItsEnding() throws Exception 
	{
		GameState.chapterProgress[6] = 1;
		ScreensTest.playLevel();
		assertEquals(7, GameState.chapter);
		win();
		ScreensTest.press(-5, GameState.stateEnd);
		for ( int i = 0; i < 4 && GameState.state == GameState.stateEnd; i++ ) Emulator.key(-6);
		assertTrue(Emulator.waitForState(GameState.stateMap, 3000));
		assertEquals(8, GameState.chapter);
	}
}
