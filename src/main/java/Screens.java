import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// The menu screens: one draw method per state, and the moves between states

public final class Screens 
{
	// Cleared on every state change; a screen does its set-up on its first frame and sets it
	public static boolean initialized;
	public static boolean gcRequested;
	// The intro's scene, 0..3; Effects.drawTransition advances it when a scene closes
	public static int sceneIndex;
	// The map: the chapter text belongs to this visit (ok or back closes it)
	public static boolean showingIntro;
	// The map: the sword is still dropping onto the chapter to play, which waits for it
	public static boolean timerRunning;
	// The map: the sword has landed and the chapter text is up
	public static boolean timeoutReached;
	// State 15: the sub-menu that confirms erasing the saved game is open
	public static boolean subMenuOpen;
	public static boolean musicPlaying;
	// The intro's figures coming in; GameState's image releases reset them for each scene
	public static int fadeLevel;
	public static int leftOffset;
	public static int rightOffset;

	// Where each chapter lies on the map image
	private static final short[] chapterX = {60, 140, 210, 160, 240, 320, 390, 340, 410, 440};
	private static final short[] chapterY = {300, 270, 300, 200, 170, 210, 170, 100, 70, 130};
	// px the sword still has to fall
	private static int dropY;
	// the credits' secret: 1 after left, 2 after left and right
	private static byte secretStep;
	// the how-to-play page in the text panel
	private static int page;

	/**
	 * Leaves the current state for the next one as its input asks: GameState calls this on a
	 * confirm or back (and in the ending on every pass).
	 */
	public static void updateScreenState() 
	{
		byte state = GameState.state;

		if (state == GameState.stateLanguage)
		{
			if (GameState.initialized)
				open(GameState.stateSettings, 1);
			else
			{
				// The first start goes on to the title, as the boot does for a known language
				GameState.releaseGameImages();
				open(GameState.stateTitle, 1);
			}
		}
		else if (state == GameState.stateMenu)
		{
			if (GameState.selection == 0)
				open(GameState.hasSavedGame ? GameState.stateSavedGame : GameState.stateMap, 0);
			else if (GameState.selection == 1)
				open(GameState.stateSettings, 0);
			else if (GameState.selection == 2)
				open(GameState.stateHelp, 0);
			else if (GameState.selection == 3)
				open(GameState.stateCredits, 0);
			else
				open(GameState.stateExit, 1);
		}
		else if (state == GameState.stateMap)
		{
			if (showingIntro || timeoutReached)
			{
				// ok and back close the chapter text first
				showingIntro = false;
				timeoutReached = false;
				release();
			}
			else if (GameState.backPressed)
				open(GameState.stateMenu, 0);
			// The first chapter, until it is won, starts with the how-to-play pages
			else if (GameState.chapter == 1 && GameState.chapterProgress[1] != 1)
				open(GameState.stateHowToPlay, 0);
			else
				open(GameState.stateChapterCard, 0);
		}
		else if (state == GameState.stateSettings)
		{
			if (GameState.selection == 0)
				open(GameState.stateOptions, 1);
			else
				open(GameState.stateLanguage, 0);
		}
		else if (state == GameState.stateHelp)
			open(GameState.stateMenu, 2);
		else if (state == GameState.stateCredits)
			open(GameState.stateMenu, 3);
		else if (state == GameState.stateExit)
			open(GameState.stateMenu, 4);
		else if (state == GameState.stateOptions)
			open(GameState.stateSettings, 0);
		else if (state == GameState.stateGame)
		{
			// After a game over: the map, whose load keeps the chapter text off while gameOver
			// holds
			open(GameState.stateMap, 0);
			Player2.gameOver = false;
			GameState.gamePaused = false;
		}
		else if (state == GameState.stateSavedGame)
		{
			if (!subMenuOpen)
			{
				if (GameState.backPressed)
					open(GameState.stateMenu, 0);
				else if (GameState.selection == 0)
					open(GameState.stateMap, 0);
				else
				{
					// A new game asks first, with its NO selected
					subMenuOpen = true;
					GameState.selection = 1;
					release();
				}
			}
			else if (GameState.selection == 0 && !GameState.backPressed)
			{
				GameState.deleteSaveStore();
				GameState.hasSavedGame = false;
				for (int i = 0; i < GameState.chapterProgress.length; i++)
					GameState.chapterProgress[i] = (byte) (i == 0 ? 1 : 2);
				subMenuOpen = false;
				open(GameState.stateMap, 0);
			}
			else
			{
				subMenuOpen = false;
				GameState.selection = 1;
				release();
			}
		}
		else if (state == GameState.stateLevelWon)
		{
			if (GameState.selection == 1)
				open(GameState.stateMenu, 0);
			else if (GameState.chapter >= 7)
			{
				// GameState has just started the menu song: stopping it lets the ending load its
				// own
				SoundManager.stopMusic();
				TextPanel.endRoll = false;
				open(GameState.stateEnd, 0);
			}
			else
				open(GameState.stateMap, 0);
		}
		else if (state == GameState.stateEnd)
		{
			if (GameState.upPressed)
				TextPanel.moveUp();
			else if (GameState.downPressed)
				TextPanel.moveDown();
			else if (TextPanel.rolling && !GameState.backPressed && (GameState.okPressed || GameState.actionPressed))
			{
				// The first confirm ends the roll, the next one leaves
				TextPanel.endRoll = true;
				release();
			}
			else if (GameState.okPressed || GameState.actionPressed || GameState.backPressed)
			{
				SoundManager.stopMusic();
				SoundManager.loadSong((byte) 1);
				open(GameState.backPressed ? GameState.stateMenu : GameState.stateMap, 0);
			}
		}
		else if (state == GameState.stateChapterCard)
		{
			// A fresh level: GameScene.render sets up its clock, the player and the enemies on its
			// first frame
			GameScene.initialized = false;
			// With the state already the game's, this drops the menu's and the map's images too
			GameState.state = GameState.stateGame;
			GameState.releaseGameImages();
			open(GameState.stateGame, 0);
		}
	}

	/**
	 * Switches to the state with its texts and images loaded, the way GameState's own switches
	 * do.
	 */
	private static void open(byte next, int select)
	{
		GameState.state = next;
		GameState.selection = (byte) select;
		initialized = false;
		Texts.clear();
		Texts.load(next);
		GameState.imagesLoaded = false;
		GameState.loadStateImages();
		release();
	}

	// A confirm or back that has been acted on must not reach the next screen
	private static void release()
	{
		GameState.okPressed = false;
		GameState.actionPressed = false;
		GameState.backPressed = false;
	}

	// The progress is saved as one char a chapter, as GameState.loadSaveGame reads it back
	private static void saveProgress()
	{
		char[] progress = new char[GameState.chapterProgress.length];
		for (int i = 0; i < progress.length; i++)
			progress[i] = (char) GameState.chapterProgress[i];
		GameState.deleteSaveStore();
		GameState.openSaveStore();
		GameState.writeSaveGame(new String(progress));
		GameState.closeSaveStore();
		GameState.hasSavedGame = true;
	}

	// The frame: background_interface and its three flipped copies, a quarter of the screen each
	private static void drawFrame(Graphics g)
	{
		g.drawImage(GameState.backgroundInterface, 0, 0, 20);
		g.drawImage(GameState.bgMirrored, 160, 0, 20);
		g.drawImage(GameState.bgFlipped, 0, 120, 20);
		g.drawImage(GameState.bgRotated, 160, 120, 20);
	}

	private static String text(int i)
	{
		return Texts.menuTexts[i][Language.index];
	}

	private static void drawTitle(Graphics g, String title, int y)
	{
		FontRenderer.drawString(g, 1, title, 160, y, 3, -1);
	}

	/**
	 * A row on GameState's touch rectangle y..y+30: the box, its label and, when selected, the
	 * arrow sprite on its left or the two arrows at its ends.
	 */
	private static void drawRow(Graphics g, int y, String label, boolean selected, boolean sprite)
	{
		g.drawImage(GameState.boxImage, 160, y, 17);
		if (!selected)
			FontRenderer.drawString(g, 0, label, 160, y + 15, 3, -1);
		else
		{
			FontRenderer.drawString(g, 2, label, 160, y + 15, 3, 0xffd040);
			if (sprite)
			{
				GameState.arrowSprite.setPosition(28, y + 15 - (GameState.arrowSprite.getHeight() >> 1));
				GameState.arrowSprite.paint(g);
			}
			else
			{
				g.drawImage(GameState.arrowImage, 28, y + 15, 6);
				g.drawImage(GameState.arrowImageMirrored, 292, y + 15, 10);
			}
		}
	}

	private static void drawBackButton(Graphics g)
	{
		g.drawImage(GameState.backButton, 320, 240, 40);
	}

	private static void drawOkButton(Graphics g)
	{
		g.drawImage(GameState.okButton, 0, 240, 36);
	}

	// 1: the language's own name between two arrows; left and right halves move, ok confirms
	public static void drawLanguageSelect(Graphics g) 
	{
		if (!initialized)
		{
			GameState.selection = Language.index;
			GameState.arrowSprite2.setTransform(Sprite.TRANS_MIRROR);
			initialized = true;
		}
		g.setColor(0x301808);
		g.fillRect(0, 0, 320, 240);
		drawTitle(g, text(0), 40);
		FontRenderer.drawString(g, 1, Texts.languageNames[GameState.selection], 160, 105, 3, -1);
		GameState.arrowSprite2.setPosition(40, 97);
		GameState.arrowSprite2.paint(g);
		GameState.arrowSprite.setPosition(264, 97);
		GameState.arrowSprite.paint(g);
		drawOkButton(g);
		drawBackButton(g);
	}

	// 2: the title's sound question, NO and YES
	public static void drawTitleScreen(Graphics g) 
	{
		if (!initialized)
		{
			// The boot's language step is done, and a new intro starts at its first scene
			GameState.initialized = true;
			sceneIndex = 0;
			initialized = true;
		}
		Effects.tileImage(g, GameState.patternImage);
		drawTitle(g, text(0), 45);
		drawRow(g, 81, text(1), GameState.selection == 1, true);
		drawRow(g, 177, text(2), GameState.selection == 2, true);
	}

	// 3: the intro's scene above the parchment that holds its text
	public static void drawIntroScene(Graphics g) 
	{
		if (sceneIndex == 0)
		{
			// Arthur with his sword and Lancelot with the shield walk in on Camelot
			g.drawImage(GameState.introBackground, 0, 0, 20);
			if (leftOffset < 100)
				leftOffset += 4;
			if (rightOffset < 120)
				rightOffset += 4;
			g.drawImage(GameState.arthurImage, leftOffset - 60, 120, 36);
			g.drawImage(GameState.swordArthurImage, leftOffset, 110, 36);
			g.drawImage(GameState.lancelotImage, 320 - rightOffset, 120, 36);
			g.drawImage(GameState.shieldImage, 310 - rightOffset, 110, 36);
		}
		else if (sceneIndex == 1)
		{
			// Excalibur rises
			g.drawImage(GameState.introBackground, 0, 0, 20);
			if (fadeLevel < 110)
				fadeLevel += 3;
			g.drawImage(GameState.excaliburImage, 160, 120 - fadeLevel, 17);
		}
		else if (sceneIndex == 2)
		{
			// Morgana between the orc and the lizard man
			g.drawImage(GameState.morganaBackground, 0, 0, 20);
			if (leftOffset < 110)
				leftOffset += 4;
			if (rightOffset < 110)
				rightOffset += 4;
			g.drawImage(GameState.orcImage, leftOffset - 70, 120, 36);
			g.drawImage(GameState.lizardmanImage, 320 - rightOffset, 120, 36);
			g.drawImage(GameState.morganaImage, 160, 120, 33);
		}
		else
		{
			// Merlin's hand throws the fireball
			g.drawImage(GameState.merlinBackground, 0, 0, 20);
			if ((fadeLevel += 8) > 180)
				fadeLevel = 0;
			g.drawImage(GameState.merlinIntroImage, 20, 120, 36);
			g.drawImage(GameState.merlinHandImage, 80, 40, 20);
			g.drawImage(GameState.fireballIntroImage, 150 + fadeLevel, 50, 20);
		}
		Effects.drawTransition(g, sceneIndex);
		drawOkButton(g);
		drawBackButton(g);
	}

	// 4: the menu's landscape, the title sliding in and the strip with the entry to confirm
	public static void drawMenu(Graphics g) 
	{
		g.drawImage(GameState.castleBack, 0, 0, 20);
		g.drawImage(GameState.lakeImage, 0, GameState.lakeY, 20);
		// The cloud drifts down into the sky and on to the right, then round again
		if (++GameState.cloudX > 320)
			GameState.cloudX = -GameState.cloudImage.getWidth();
		if (GameState.cloudY < 8)
			GameState.cloudY += 2;
		g.drawImage(GameState.cloudImage, GameState.cloudX, GameState.cloudY, 20);
		g.drawImage(GameState.stoneFloor, 0, GameState.lakeTop, 20);
		// and its shadow crosses the stone floor
		g.drawImage(GameState.shadowImage, GameState.cloudX + (GameState.cloudImage.getWidth() >> 1), GameState.lakeTop + 20, 17);
		g.drawImage(GameState.treeImage, 320, GameState.lakeTop + 20, 40);
		if (GameState.titleY < 8)
			GameState.titleY += 4;
		g.drawImage(GameState.titleImage, 160, GameState.titleY, 17);

		g.drawImage(GameState.boxImage, 160, 193, 17);
		FontRenderer.drawString(g, 2, text(GameState.selection), 160, 208, 3, 0xffd040);
		if (GameState.selection > 0)
			g.drawImage(GameState.arrowImageMirrored, 40, 208, 3);
		if (GameState.selection < 4)
		{
			GameState.arrowSprite.setPosition(272, 200);
			GameState.arrowSprite.paint(g);
		}
	}

	// 5: the map, the sword on the chapter to play and the chapter text
	public static void drawMap(Graphics g) 
	{
		int c = GameState.chapter - 1;
		if (!initialized)
		{
			// The view centres the chapter, inside the map
			GameState.mapScrollX = Math.max(0, Math.min(GameState.mapImage.getWidth() - 300, chapterX[c] - 150));
			GameState.mapScrollY = Math.max(0, Math.min(GameState.mapImage.getHeight() - 190, chapterY[c] - 95));
			dropY = 240;
			timerRunning = true;
			initialized = true;
		}
		// Input comes back on here after 15's confirm turned it off
		GameState.inputActive = true;
		drawFrame(g);
		g.setClip(10, 10, 300, 190);
		g.drawImage(GameState.mapImage, 10 - GameState.mapScrollX, 10 - GameState.mapScrollY, 20);
		int x = 10 + chapterX[c] - GameState.mapScrollX;
		int y = 10 + chapterY[c] - GameState.mapScrollY;
		g.drawImage(GameState.shadowImage, x, y, 3);
		if (timerRunning && (dropY -= 16) <= 0)
		{
			// landed: the chapter text follows
			dropY = 0;
			timerRunning = false;
			timeoutReached = showingIntro;
		}
		GameState.swordSprite.setPosition(x - (GameState.swordSprite.getWidth() >> 1), y - GameState.swordHeight - dropY);
		GameState.swordSprite.paint(g);
		g.setClip(0, 0, 320, 240);
		if (timeoutReached)
			TextPanel.drawPanel(g, 13, 26, true);
		drawOkButton(g);
		g.drawImage(GameState.cancelButton, 320, 240, 40);
		FontRenderer.drawString(g, 2, text(0) + " " + GameState.chapter, 160, 225, 3, -1);
	}

	// 6: settings: sound and language
	public static void drawSettings(Graphics g) 
	{
		drawFrame(g);
		drawTitle(g, text(2), 35);
		drawRow(g, 67, text(0), GameState.selection == 0, false);
		drawRow(g, 135, text(1), GameState.selection == 1, false);
		drawBackButton(g);
	}

	// 7: help: the text panel GameState's load set up
	public static void drawHelp(Graphics g) 
	{
		drawFrame(g);
		drawTitle(g, text(0), 22);
		TextPanel.drawPanel(g, 13, 44, true);
		drawBackButton(g);
	}

	// 8: credits; left, right, up (keys, or the screen's sides and top) open the cheats
	public static void drawCredits(Graphics g) 
	{
		if (!initialized)
		{
			secretStep = 0;
			initialized = true;
		}
		if (GameState.leftPressed)
		{
			GameState.leftPressed = false;
			secretStep = 1;
		}
		else if (GameState.rightPressed)
		{
			GameState.rightPressed = false;
			secretStep = (byte) (secretStep == 1 ? 2 : 0);
		}
		else if (GameState.upPressed)
		{
			GameState.upPressed = false;
			if (secretStep == 2)
			{
				open(GameState.stateCheats, 1);
				return;
			}
			secretStep = 0;
		}
		drawFrame(g);
		drawTitle(g, text(0), 35);
		for (int i = 1; i <= 3; i++)
			FontRenderer.drawString(g, 0, text(i), 160, 60 + 30 * i, 3, -1);
		drawBackButton(g);
	}

	// 9: exit the game? NO, YES
	public static void drawExitPrompt(Graphics g) 
	{
		drawFrame(g);
		drawTitle(g, text(0), 35);
		drawRow(g, 67, text(1), GameState.selection == 1, false);
		drawRow(g, 135, text(2), GameState.selection == 2, false);
	}

	// 11: the sound options
	public static void drawOptions(Graphics g) 
	{
		// after the settings' touch row, which turns input off
		GameState.inputActive = true;
		drawSoundOptions(g);
	}

	// 11 and 21: music and effects on or off and the volume, on GameState's 40 px rows
	private static void drawSoundOptions(Graphics g)
	{
		drawFrame(g);
		drawTitle(g, text(0), 17);
		drawSwitch(g, 33, text(1), SoundManager.musicOn);
		drawSwitch(g, 101, text(2), SoundManager.effectsOn);
		FontRenderer.drawString(g, 2, text(3), 24, 189, 6, -1);
		// The toolbar shows a quarter for each volume step, 0..3
		g.drawImage(GameState.volumeToolbar, 180, 189, 6);
		g.setColor(0);
		g.fillRect(180 + 30 * (SoundManager.volumeLevel + 1), 179, 90 - 30 * SoundManager.volumeLevel, 20);
		g.drawImage(GameState.arrowImage, 4, 53 + 68 * (GameState.selection - 1), 6);
		drawBackButton(g);
	}

	private static void drawSwitch(Graphics g, int y, String label, boolean on)
	{
		FontRenderer.drawString(g, 2, label, 24, y + 20, 6, -1);
		g.drawImage(GameState.soundButton, 200, y + 20, 6);
		FontRenderer.drawString(g, 0, text(on ? 4 : 5), 250, y + 20, 6, -1);
	}

	// 13: the pause menu: continue, options, quit
	public static void drawPauseMenu(Graphics g) 
	{
		Effects.tileImage(g, GameState.patternImage);
		drawTitle(g, text(3), 16);
		drawRow(g, 33, text(0), GameState.selection == 0, false);
		drawRow(g, 101, text(1), GameState.selection == 1, false);
		drawRow(g, 169, text(2), GameState.selection == 2, false);
	}

	// 14: quit the level? NO, YES
	public static void drawQuitConfirm(Graphics g) 
	{
		drawFrame(g);
		drawTitle(g, text(0), 35);
		drawRow(g, 67, text(1), GameState.selection == 1, true);
		drawRow(g, 135, text(2), GameState.selection == 2, true);
	}

	// 15: continue or a new game, which asks before it erases the saved one
	public static void drawSavedGame(Graphics g) 
	{
		// after a confirm, which turns input off
		GameState.inputActive = true;
		drawFrame(g);
		g.drawImage(GameState.titleImage, 160, 8, 17);
		if (!subMenuOpen)
		{
			drawRow(g, 101, text(0), GameState.selection == 0, false);
			drawRow(g, 135, text(1), GameState.selection == 1, false);
			drawBackButton(g);
		}
		else
		{
			// Touch gives YES 101..165 and NO 165..199
			drawTitle(g, text(2), 100);
			drawRow(g, 120, text(3), GameState.selection == 0, false);
			drawRow(g, 167, text(4), GameState.selection == 1, false);
		}
	}

	// 17: the level won: its time and score, continue or the main menu
	public static void drawLevelWon(Graphics g) 
	{
		if (Player2.levelComplete)
		{
			// The win is recorded once: the next chapter is reached and saved
			Player2.levelComplete = false;
			GameState.gamePaused = false;
			if (GameState.chapter < GameState.chapterProgress.length)
				GameState.chapterProgress[GameState.chapter] = 1;
			saveProgress();
		}
		Effects.tileImage(g, GameState.patternImage);
		drawTitle(g, text(0), 20);
		FontRenderer.drawString(g, 0, text(1) + " " + GameScene.minutes + (GameScene.seconds < 10 ? ":0" : ":") + GameScene.seconds, 160, 52, 3, -1);
		FontRenderer.drawString(g, 0, text(2) + " " + GameScene.score, 160, 78, 3, -1);
		drawRow(g, 101, text(3), GameState.selection == 0, true);
		drawRow(g, 169, text(4), GameState.selection == 1, true);
	}

	// 18: the chapter's ending, its text rolling on the parchment
	public static void drawEnding(Graphics g) 
	{
		g.drawImage(GameState.endingImage, 0, 0, 20);
		drawTitle(g, text(0), 30);
		g.drawImage(GameState.parchmentRaw, 0, 120, 20);
		TextPanel.drawPanel(g, 0, 120 + GameState.parchmentHeight, true);
		g.drawImage(GameState.parchmentShadow, 0, 120 + GameState.parchmentHeight, 20);
		g.drawImage(GameState.parchmentRotated, 0, 240, 36);
		drawBackButton(g);
	}

	// 19: the chapter card, until a tap or a key starts the level
	public static void drawChapterCard(Graphics g) 
	{
		// after the last how-to-play page, which turns input off
		GameState.inputActive = true;
		Effects.tileImage(g, GameState.patternImage);
		drawTitle(g, text(0) + " " + GameState.chapter, 100);
		GameState.toggleBlink();
		if (GameState.blinkOn)
			FontRenderer.drawString(g, 0, text(GameState.touchEnabled ? 2 : 1), 160, 160, 3, -1);
	}

	// 20: the how-to-play pages; once the last is confirmed the chapter card follows
	public static void drawHowToPlay(Graphics g) 
	{
		if (GameState.selection >= 3)
		{
			open(GameState.stateChapterCard, 0);
			return;
		}
		if (!initialized || page != GameState.selection)
		{
			page = GameState.selection;
			TextPanel.setupPanel(0xffd040, 0xffffff, 0x864f00, 294, 148, 1, 3, 13, 2);
			TextPanel.setText(text(1 + page), 0);
			initialized = true;
		}
		drawFrame(g);
		drawTitle(g, text(0), 22);
		TextPanel.drawPanel(g, 13, 44, true);
		FontRenderer.drawString(g, 2, (page + 1) + "/3", 160, 204, 3, -1);
		GameState.toggleBlink();
		if (GameState.blinkOn)
			FontRenderer.drawString(g, 0, text(GameState.touchEnabled ? 5 : 4), 160, 226, 3, -1);
		drawOkButton(g);
	}

	// 21: the sound options of a paused game
	public static void drawGameOptions(Graphics g) 
	{
		drawSoundOptions(g);
	}

	// 22: the cheats, each on or off
	public static void drawCheats(Graphics g) 
	{
		drawFrame(g);
		drawTitle(g, text(0), 35);
		drawRow(g, 67, text(1) + ": " + text(Player2.invincible ? 4 : 5), GameState.selection == 1, false);
		drawRow(g, 101, text(2) + ": " + text(Player2.infiniteMana ? 4 : 5), GameState.selection == 2, false);
		drawRow(g, 135, text(3) + ": " + text(Player2.fullPower ? 4 : 5), GameState.selection == 3, false);
		drawBackButton(g);
	}
}
