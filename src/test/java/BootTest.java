/*
 * Boots the emulated game and checks that the logo's boot state 0 shows first, then the language
 * screen or a later state.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BootTest 
{
	@Test
	public void theLogoGivesWayToTheNextState() throws Exception 
	{
		Emulator.start();
		assertTrue("the boot state shows the logo", Emulator.waitForState((byte) 0, 5000));
		assertTrue("after the logo's two seconds the language step follows",
				Emulator.waitForState(GameState.stateLanguage, 15000) || GameState.state > GameState.stateLanguage);
	}
}
