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
		assertTrue(Emulator.waitForState(GameState.stateLanguage, 15000));

		GameState.state = 2; // the title, on its second choice: sound
		GameState.selection = 2;
		ok();
		assertTrue("sound on", SoundManager.enabled && SoundManager.loaded);
		assertTrue("the menu song starts",
				waitFor(() -> player("music") != null && player("music").getState() == Player.STARTED));

		GameState.state = GameState.stateOptions;
		GameState.selection = 2; // effects: ok turns them off, and again on, which loads them
		ok();
		ok();
		assertTrue("loadEffects gets through all five players", SoundManager.fxLoaded);
		// The placeholder sounds last 0.2 s: a hit that started has moved its media time on
		assertTrue("the hit plays", waitFor(() -> player("hitPlayer").getMediaTime() > 0));
	}

	/** Ok held until the game thread has taken it. */
	private static void ok() throws Exception 
	{
		MidletPBSP.ms_vMain.keyPressed(-6);
		waitFor(() -> !GameState.okPressed);
		MidletPBSP.ms_vMain.keyReleased(-6);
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
