/*
 * Walks the running game through its screens by sending key codes with Emulator.key and waiting
 * for GameState.state to change. toMenu, press, select and playLevel are package helpers that
 * ProgressTest and the other tests also call. Tests run in name order, and each starts from the
 * screen the one before left. The test that plays into a level ends inside it, which the game-over
 * test then needs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The screens' flow through the running game, by its keys; each test goes on from where the one
 * before it left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScreensTest 
{
	/** From the boot (or any screen up to the intro) to the main menu, sound off. */
	static void toMenu() throws Exception 
	{
		Emulator.start();
		final long end = System.currentTimeMillis() + 20000;
		// Each pass sends at most one key, chosen by the screen showing, until the menu appears or
		// 20 s pass.
		while ( GameState.state != GameState.stateMenu && System.currentTimeMillis() < end ) 
		{
			// ok once the language screen has drawn (and taken the current language)
			if ( GameState.state == GameState.stateLanguage && Screens.initialized ) Emulator.key(-6);
			else if ( GameState.state == GameState.stateTitle ) Emulator.key(-5);
			else if ( GameState.state == 3 ) Emulator.key(-7);
			else Thread.sleep(100);
		}
		assertEquals(GameState.stateMenu, GameState.state);
	}

	static void press(int key, byte state) throws Exception 
	{
		Emulator.key(key);
		// The message names the expected and the actual state, so a failure shows where the flow
		// went instead.
		assertTrue("state " + state + " follows, not " + GameState.state, Emulator.waitForState(state, 3000));
	}

	static void select(int entry) throws Exception 
	{
		// Key -3 lowers selection and -4 raises it; for selection 3 and entry 1, two -3 presses.
		// Each loop stops at 5 presses, so a selection that will not move fails the assert.
		for ( int i = 0; i < 5 && GameState.selection > entry; i++ ) Emulator.key(-3);
		for ( int i = 0; i < 5 && GameState.selection < entry; i++ ) Emulator.key(-4);
		assertEquals(entry, GameState.selection);
	}

	/** From the menu's PLAY through the map (and its text, pages and card) into a level. */
	static void playLevel() throws Exception 
	{
		select(0);
		Emulator.key(-5);
		// The saved-game screen appears only when progress is stored; the 1 s wait lets both cases
		// through.
		if ( Emulator.waitForState(GameState.stateSavedGame, 1000) ) press(-5, GameState.stateMap);
		assertTrue(Emulator.waitForState(GameState.stateMap, 3000));
		if ( Screens.showingIntro ) Emulator.key(-6);
		Thread.sleep(1000);
		Emulator.key(-5);
		// Up to three ok presses turn the how-to-play pages until the chapter card shows.
		for ( int i = 0; i < 3 && GameState.state == GameState.stateHowToPlay; i++ ) Emulator.key(-5);
		assertTrue(Emulator.waitForState(GameState.stateChapterCard, 3000));
		press(-5, GameState.stateGame);
	}

	@Test
	public void aMenuEntriesOpenTheirScreensAndBackReturnsToThem() throws Exception 
	{
		toMenu();
		// Menu entries 1 to 4 open these screens in this order.
		final byte[] screens = {GameState.stateSettings, GameState.stateHelp, GameState.stateCredits, GameState.stateExit};
		for ( int i = 0; i < screens.length; i++ ) 
		{
			select(i + 1);
			press(-5, screens[i]);
			press(-7, GameState.stateMenu);
			assertEquals("back selects the entry left", i + 1, GameState.selection);
		}
	}

	@Test
	public void bSettingsOpenTheSoundOptionsAndTheLanguage() throws Exception 
	{
		// Starts from the menu that the test before left showing.
		select(1);
		press(-5, GameState.stateSettings);
		press(-5, GameState.stateOptions);
		press(-7, GameState.stateSettings);
		// Moves to the entry after the sound options, which opens the language screen.
		Emulator.key(-2);
		press(-5, GameState.stateLanguage);
		Thread.sleep(300);
		assertTrue("the language screen draws after the boot", Screens.initialized);
		Emulator.key(-4);
		press(-6, GameState.stateSettings);
		assertEquals(1, Language.index);
		press(-7, GameState.stateMenu);
	}

	@Test
	public void cCreditsOpenTheCheatsOnLeftRightUp() throws Exception 
	{
		select(3);
		press(-5, GameState.stateCredits);
		Emulator.key(-1);
		Emulator.key(-3);
		Emulator.key(-4);
		// The final up of the key sequence is the one that switches to the cheats screen.
		press(-1, GameState.stateCheats);
		press(-7, GameState.stateCredits);
		assertEquals(3, GameState.selection);
		press(-7, GameState.stateMenu);
	}

	@Test
	public void dPlayLeadsThroughTheMapToAFreshLevel() throws Exception 
	{
		select(0);
		press(-5, GameState.stateMap);
		assertTrue("the chapter text shows", Screens.showingIntro);
		Emulator.key(-6);
		assertFalse("ok closes it first", Screens.showingIntro);
		assertEquals(GameState.stateMap, GameState.state);
		Thread.sleep(1000);
		press(-5, GameState.stateHowToPlay);
		Emulator.key(-5);
		Emulator.key(-5);
		press(-5, GameState.stateChapterCard);
		// what a level before this one would have left
		GameScene.timeStarted = true;
		GameScene.seconds = 9;
		GameScene.totalTime = 70;
		press(-5, GameState.stateGame);
		Thread.sleep(300);
		assertTrue(GameScene.initialized);
		assertFalse(GameScene.timeStarted);
		// A sum of 0 passes when seconds, minutes and totalTime are all zero.
		assertEquals(0, GameScene.seconds + GameScene.minutes + GameScene.totalTime);
	}

	@Test
	public void eAGameOverLeadsBackThroughTheMapWithoutItsText() throws Exception 
	{
		// Depends on the test before having left a level running.
		assertEquals(GameState.stateGame, GameState.state);
		Player2.gameOver = true;
		// the game over holds input for two seconds
		Thread.sleep(2500);
		press(103, GameState.stateMap);
		assertFalse(Screens.showingIntro);
		assertFalse("the next try starts over", Player2.gameOver);
		Thread.sleep(1000);
		// With no chapter text open, ok goes straight to how-to-play.
		press(-5, GameState.stateHowToPlay);
	}
}
