import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextPanelTest 
{
	// The help's panel as a screen draws it: 294 x 148 at (13, 46), the text between y 48 and 192
	private static int[] panel() 
	{
		final Image image = Image.createImage(320, 240);
		TextPanel.drawPanel(image.getGraphics(), 13, 46, true);
		final int[] pixels = new int[320 * 240];
		image.getRGB(pixels, 0, 320, 0, 0, 320, 240);
		return pixels;
	}

	// How many px the text of now has moved up from where it stands in before
	private static int shift(int[] before, int[] now) 
	{
		for ( int s = 0; s < 100; s++ ) {
			boolean same = true;
			for ( int i = 320 * 48; same && i < 320 * (192 - s); i++ ) same = now[i] == before[i + 320 * s];
			if ( same ) return s;
		}
		return -1;
	}

	private static void boot() throws InterruptedException 
	{
		Emulator.start();
		assertTrue(Emulator.waitForState(GameState.stateLanguage, 15000) || GameState.state > 1);
	}

	// Switches the game to the state between two paints, as its own input code does
	private static void enter(final byte state) 
	{
		MidletPBSP.ms_vDisplay.callSerially(new Runnable() 
		{
			public void run() 
			{
				Screens.sceneIndex = 0;
				GameState.state = state;
				GameState.imagesLoaded = false;
			}
		});
	}

	private static void hold(int keyCode) throws InterruptedException 
	{
		MidletPBSP.ms_vMain.keyPressed(keyCode);
		Thread.sleep(300);
		MidletPBSP.ms_vMain.keyReleased(keyCode);
		Thread.sleep(200);
	}

	@Test(timeout = 60000)
	public void theHelpScrollsWithTheKeysAndFollowsADrag() throws Exception 
	{
		ScreensTest.toMenu();
		ScreensTest.select(2);
		ScreensTest.press(-5, GameState.stateHelp);
		Thread.sleep(200);
		final int[] top = panel();

		hold(-2);
		final int down = shift(top, panel());
		assertTrue("down scrolls the text up in steps of 3 px: " + down, down > 0 && down % 3 == 0);

		MidletPBSP.ms_vMain.pointerPressed(160, 150);
		Thread.sleep(100);
		MidletPBSP.ms_vMain.pointerDragged(160, 120);
		Thread.sleep(200);
		MidletPBSP.ms_vMain.pointerReleased(160, 120);
		assertEquals("a drag 30 px up takes the text with it", down + 30, shift(top, panel()));

		hold(-1);
		hold(-1);
		hold(-1);
		assertEquals("up stops at the text's first line", 0, shift(top, panel()));
	}

	@Test(timeout = 60000)
	public void okShowsTheWholeIntroTextThenClosesTheScene() throws Exception 
	{
		boot();
		enter((byte) 3);
		while ( Texts.introTexts == null || !GameState.imagesLoaded ) Thread.sleep(20);
		assertTrue("the scene's text rolls", TextPanel.rolling);
		// The boot's first intro (this test runs first): the panel, filled, stands in the
		// parchment's opening, 120 px less the parchment and the buttons
		final int[] pixels = panel();
		int height = 0;
		while ( pixels[320 * (46 + height) + 13] == 0xffd4b06a ) height++;
		assertEquals(120 - GameState.parchmentHeight - GameState.buttonHeight, height);

		Emulator.key(-6);
		assertTrue(TextPanel.endRoll);
		panel();
		assertFalse("the panel stops the roll", TextPanel.rolling);

		Emulator.key(-6);
		assertTrue("the next ok closes the scene", Effects.finishing || Screens.sceneIndex == 1);
	}
}
