import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Sound as the game thread runs it: the title's sound choice starts the menu song, and turning
 * the effects on in the options loads the five WAV players and plays the hit.
 */
public class SoundTest 
{
	@Test
	public void withSoundOnTheMenuSongPlaysAndAnEffectStarts() throws Exception 
	{
		Emulator.start();
		final long end = System.currentTimeMillis() + 15000;
		while ( !(GameState.state == GameState.stateLanguage && Screens.initialized) && System.currentTimeMillis() < end ) Thread.sleep(20);
		ScreensTest.press(-6, GameState.stateTitle);
		Emulator.key(-2); // the title's second choice: sound
		ScreensTest.press(-5, (byte) 3);
		assertTrue("sound on", SoundManager.musicOn && SoundManager.effectsOn);
		assertTrue("the menu song starts",
				waitFor(() -> player("music") != null && player("music").getState() == Player.STARTED));

		ScreensTest.press(-7, GameState.stateMenu);
		ScreensTest.select(1);
		ScreensTest.press(-5, GameState.stateSettings);
		ScreensTest.press(-5, GameState.stateOptions);
		Emulator.key(-2); // effects: ok turns them off, and again on, which loads them
		Emulator.key(-5);
		Emulator.key(-5);
		assertTrue("loadEffects gets through all five players", SoundManager.fxLoaded);
		// The placeholder sounds last 0.2 s: a hit that started has moved its media time on
		assertTrue("the hit plays", waitFor(() -> player("hitPlayer").getMediaTime() > 0));
	}

	private static Player player(String name) throws Exception 
	{
		Field field = SoundManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Player) field.get(null);
	}

	private static boolean waitFor(Callable<Boolean> condition) throws Exception 
	{
		final long end = System.currentTimeMillis() + 5000;
		while ( !condition.call() && System.currentTimeMillis() < end ) Thread.sleep(20);
		return condition.call();
	}
}
