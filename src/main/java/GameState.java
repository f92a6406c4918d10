/*
 * Runs the whole game on one full-screen canvas laid out for 320x240, driven by a byte state that
 * selects the current screen. The run loop plays sound, forces a repaint that finishes before the
 * loop goes on, advances the frame counters and then turns the latest key and touch flags into
 * state changes. paint draws the screen for the current state and loads that state's images and
 * texts on demand through loadStateImages, which imagesLoaded guards so that each state loads once
 * until releaseAllImages or releaseGameImages clears the flag. The key and pointer callbacks only
 * set shared static flags and coordinates, and many touch taps are replayed as key codes through
 * keyPressed, so touch and keys mostly share one handling path. The language choice and the
 * chapter progress are kept in two record stores, each opened, read or written, and closed again
 * within a single call sequence.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Extends Canvas for drawing and input callbacks and implements Runnable so the loop in run can
 * work on its own thread. Almost all fields are static and public, and other classes of the game
 * read and write them directly, so renaming or retyping a field reaches well beyond this class.
 */
public final class GameState extends Canvas implements Runnable
{
	private static boolean started = false;

	/**
	 * True only when the device reports both pointer presses and pointer drags. The touch branch
	 * of the loop, pointerInRect and both pad tests check it, so a device with presses but no drag
	 * events is handled as keys only.
	 */
	public static boolean touchEnabled;

	/**
	 * Set at the end of the boot load, even when that load threw and the exception was swallowed.
	 */
	public static boolean assetsLoaded = false;

	private static RecordStore langStore = null;
	private static RecordStore saveStore = null;
	private static String langText;
	private static String saveText;

	/**
	 * Set when the locale property is missing or shorter than two characters, or when the stored
	 * language is missing, empty or "error". While it is set, the language state draws the
	 * selection screen instead of moving on to the title.
	 */
	private static boolean localeUnknown;

	/**
	 * Written only by loadSaveGame: true when the save record held a non-empty string other than
	 * "error".
	 */
	public static boolean hasSavedGame = false;

	// контроллер кадров в секунду
	private static long lastFrameTime;
	/**
	 * frameCount counts loop passes. fps takes that count whenever more than 1 ms has passed since
	 * lastFrameTime, and frameCount then starts again from zero.
	 */
	private static int fps;
	private static int frameCount;

	/**
	 * Wrapping counters. Each loop pass adds step and resets a counter to 0 once it reaches its
	 * limit, and screens use them as cheap timers. With step 2, frame5 runs 0, 2, 4, 0 and frame25
	 * runs 0, 2, … 24, 0, because 24 + 2 = 26 is at least 25.
	 */
	public static int frame25;
	public static int frame20;
	private static int frame15;
	public static int frame10;
	public static int frame5;
	public static int frame3;

	private static String localeName;

	// состояния
	public static byte state = 0;
	/**
	 * State codes are not consecutive: 10 and 16 are unused.
	 */
	private static byte stateBoot = 0;
	public static byte stateLanguage = 1;
	public static byte stateTitle = 2;
	private static byte stateIntro = 3;
	public static byte stateMenu = 4;
	public static byte stateMap = 5;
	public static byte stateSettings = 6;
	public static byte stateHelp = 7;
	public static byte stateCredits = 8;
	public static byte stateExit = 9;
	public static byte stateOptions = 11;
	public static byte stateGame = 12;
	public static byte statePauseMenu = 13;
	private static byte stateQuitConfirm = 14;
	public static byte stateSavedGame = 15;
	public static byte stateLevelWon = 17;
	public static byte stateEnd = 18;
	public static byte stateChapterCard = 19;
	public static byte stateHowToPlay = 20;
	public static byte stateGameOptions = 21;
	public static byte stateCheats = 22;

	// контроллер логотипа
	private static int logoTimer;

	// переменная ввода
	public static boolean inputActive = true;

	// переменные вводов
	public static byte selection;
	/**
	 * Amount added to every frame counter on each pass. A larger step gives shorter cycles: with
	 * 3, frame5 runs 0, 3, 0.
	 */
	public static byte step = 2;
	public static boolean rightPressed;
	public static boolean leftPressed;
	public static boolean upPressed;
	public static boolean downPressed;
	/**
	 * Set by keyPressed or by touch handlers and cleared by keyReleased, by pointerReleased or by
	 * the loop branch that acts on them, so a flag left set is handled again on the next pass.
	 */
	public static boolean actionPressed;

	// контроллер начального состояния
	public static boolean initialized = false;
	/**
	 * Set on every boot paint. The language state reads it once to load the stored language and go
	 * on to the title, then clears it.
	 */
	private static boolean pendingInit = false;

	public static boolean okPressed = false;
	public static boolean backPressed = false;

	public static boolean blinkOn = false;

	public static boolean gamePaused = false;

	/**
	 * Becomes true when pointerInRect claims a touch, and goes back to false at the end of a loop
	 * pass only if pointerState is 1, which means a release was seen.
	 */
	private static boolean pointerConsumed = false;

	public static byte chapter;
	/**
	 * One entry per chapter, ten in all. The map load sets chapter to one plus the index of the
	 * last entry that equals 1, so the starting values give chapter 1. loadSaveGame overwrites
	 * every entry from the saved string.
	 */
	public static byte[] chapterProgress = {1, 2, 2, 2, 2, 2, 2, 2, 2, 2};

	public static byte tempByte;
	public static byte spareZero = 0;
	public static byte spareOne = 1;

	public static int scrollOffsetA;
	public static int scrollOffsetB;

	public static int mapScrollX;
	public static int mapScrollY;

	public static int stepCounterA;
	public static int stepCounterB;
	public static int stepCounterC;

	// озеро
	public static int lakeTop = 136;
	public static int lakeY;

	/**
	 * Incremented once at the end of every loop pass.
	 */
	private static int frameTick;

	// флаги ресурсов
	public static boolean imagesLoaded = false;

	// изображения
	public static Image stoneFloor;
	public static Image bgFront;
	public static Image bgBack;
	public static Image bgMid;
	private static Image logoImage;
	public static Image okButton;
	public static Image cancelButton;
	public static Image backButton;
	private static Image arrowSpriteImage;
	public static Image arrowImage;
	public static Image arrowImageMirrored;
	public static Image soundButton;
	public static Image volumeToolbar;
	public static Image merlinAnimation;
	private static Image enemy1Image;
	private static Image enemy2Image;
	private static Image enemy3Image;
	private static Image enemy4Image;
	public static Image forwardArrow;

	// геймпад
	private static Image padCircleImage;
	private static Image padBallImage;
	/**
	 * Created only on touch devices, when the game state loads. Until then they stay null, which
	 * isPadHeld and isPadTapped test for.
	 */
	public static Sprite padSprite;
	public static Sprite padBallSprite;

	// гроза
	private static Image thunderImage;
	/**
	 * Built on the thunder image cut into three frames across its width.
	 */
	public static Sprite thunderSprite;

	// кнопки действий
	private static Image attackButtonImage;
	private static Image specialButtonImage;
	private static Image pauseButtonImage;
	public static Sprite attackSprite;
	public static Sprite specialSprite;
	public static Sprite pauseSprite;

	// графика интерфейса
	public static Image upPanel;
	public static Sprite arrowSprite;
	public static Sprite arrowSprite2;
	private static Image containerImage;
	private static Image itemImage;
	private static Image item2Image;
	public static Image mapImage;
	private static Image swordImage;
	public static Image treeImage;
	public static Sprite swordSprite;
	/**
	 * Height of the map sword sprite, read once when the map loads.
	 */
	public static int swordHeight;
	public static Image shadowImage;
	public static Image lakeImage;
	public static Image titleImage;
	public static Image cloudImage;
	/**
	 * Start values put the cloud off-screen to the left and above: cloudX is set to minus the
	 * cloud width and cloudY copies it.
	 */
	public static int cloudX;
	public static int cloudY;
	public static int titleY;

	// фоны
	public static Image backgroundInterface;
	public static Image bgMirrored;
	public static Image bgRotated;
	public static Image bgFlipped;
	private static Image fireballImage;
	public static Image castleBack;
	public static int[] menuIndexes = {0, 1, 2};
	public static Image patternImage;
	public static Image boxImage;

	/**
	 * Width of the current chapter's back layer image, taken when the game state loads.
	 */
	public static int bgWidth;

	// анимация грозы
	private static int[] thunderFrames = {0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2};

	// эффект попадания
	public static Image hitImage;

	private static Random rng = new Random();
	/**
	 * Value from 1 to 18 chosen on each map load so that it matches none of the four entries in
	 * usedSlots.
	 */
	public static int randomSlot;
	/**
	 * Last four values of randomSlot, indexed by saveSlot. The -1 start values can never match,
	 * because randomSlot is at least 1.
	 */
	private static byte[] usedSlots = {-1, -1, -1, -1};
	/**
	 * Index into usedSlots. The map load wraps it from 3 back to 0, and nothing in this class
	 * increments it.
	 */
	public static byte saveSlot;

	// интро
	public static Image parchmentRaw;
	public static Image parchmentRotated;
	public static Image introBackground;
	public static Image swordArthurImage;
	public static Image arthurImage;
	public static Image lancelotImage;
	public static Image shieldImage;
	public static Image parchmentShadow;
	public static Image excaliburImage;
	public static Image orcImage;
	public static Image lizardmanImage;
	public static Image morganaImage;
	public static Image morganaBackground;
	public static Image merlinHandImage;
	public static Image merlinIntroImage;
	public static Image merlinBackground;
	public static Image fireballIntroImage;
	/**
	 * Both feed the text panel offset for the intro and the ending. They are read from the
	 * parchment and OK button images when those load.
	 */
	public static int parchmentHeight;
	public static int buttonHeight;

	// финал
	public static Image endingImage;

	/**
	 * Only true during showLoadingScreen, so paint draws the loading band on exactly that one
	 * forced repaint.
	 */
	private static boolean showLoading;

	/**
	 * Set by any press that keyPressed marks as a hold, which includes codes replayed from
	 * touches. Touch handlers reset it right after replaying a key. The game's touch branch reads
	 * it before dropping actionPressed.
	 */
	private static boolean keyHeld = false;

	// переменные указателя
	static int pointerX;
	static int pointerY;
	private static int pressX;
	static int pressY;
	/**
	 * Values 0 to 3, as listed on the line below. pointerInRect and both clear methods also set it
	 * back to 0 once a touch has been used.
	 */
	private static int pointerState = 0; // 0=нет касания, 1=отпущено, 2=нажато, 3=перетаскивание
	/**
	 * Counts drag events since the last press or release. pointerInRect sets it to 5 so that
	 * isPadTapped rejects a touch already used by a button.
	 */
	private static int dragCount = 0;

	private int pressCount = 0;

	/**
	 * Turns on full-screen mode, decides between touch and key handling from the device's pointer
	 * support, and tries to set the language from the device locale before anything is drawn.
	 */
	public GameState()
	{
		setFullScreenMode(true);
		touchEnabled = hasPointerEvents() && hasPointerMotionEvents();

		detectLocale();
	}

	/**
	 * Game loop for the canvas thread. It never returns, and it handles input after painting, so
	 * every state change made here shows on the next pass's repaint.
	 */
	public final void run()
	{
		// The fonts are set up before the first repaint, because every screen drawn through paint
		// depends on them.
		FontRenderer.init();

		while (true)
		{
			// serviceRepaints blocks until paint has run, so images and state that paint loads or
			// changes are in place before the input handling below reads them.
			SoundManager.update();
			repaint();
			serviceRepaints();

			// таймер фпс
			frameCount++;
			// Whenever more than 1 ms has passed, fps takes the frames counted since the last
			// reset. Because a pass includes a full repaint, that is usually the single frame just
			// counted.
			if (System.currentTimeMillis() - lastFrameTime > 1)
			{
				lastFrameTime = System.currentTimeMillis();
				fps = frameCount;
				frameCount = 0;
			}

			// замедление цикла
			if (fps * 100 > 15)
				try
				{
					Thread.sleep(35);
				}
				catch (Exception e)
				{
				}

			// таймеры времени
			if ((frame25 += step) >= 25)
				frame25 = 0;
			if ((frame20 += step) >= 20)
				frame20 = 0;
			if ((frame15 += step) >= 15)
				frame15 = 0;
			if ((frame10 += step) >= 10)
				frame10 = 0;
			if ((frame5 += step) >= 5)
				frame5 = 0;
			if ((frame3 += step) >= 3)
				frame3 = 0;

			// Handlers clear inputActive to shut out further input while a transition is under
			// way. paint sets it true again when it draws the intro, the game or the language
			// screen.
			if (inputActive)
			{
				// ввод тачскрин
				if (touchEnabled)
				{
					// On the language screen the left half above the OK row acts as left and the
					// right half as right. The OK button at the bottom left and the back button at
					// the bottom right replay -6 and -7. Both clears stop the same touch from
					// matching again.
					if (state == stateLanguage)
					{
						if (pointerInRect(0, 0, 160, 240 - okButton.getHeight()))
						{
							// влево
							keyPressed(-3);
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(160, 0, 320, 240 - okButton.getHeight()))
						{
							// вправо
							keyPressed(-4);
							clearPressPoint();
							clearPointer();
						}
						else if (pointerOnImageBottom(okButton))
						{
							// ок
							keyPressed(-6);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerOnImageCorner(backButton))
						{
							// назад
							keyPressed(-7);

							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
					}
					else if (state == stateMenu)
					{
						// The strip from y 193 to 223 is cut into three parts. The middle part
						// confirms the current selection and the two sides step it left or right.
						// Every selection from 0 to 4 takes the same path, so a value outside that
						// range makes the middle tap do nothing.
						if (pointerInRect(80, 193, 240, 223))
						{
							// ок
							if (selection == 0)
							{
								selection = 0;
								keyPressed(-5);
								keyHeld = false;
							}
							else if (selection == 1)
							{
								selection = 1;
								keyPressed(-5);
								keyHeld = false;
							}
							else if (selection == 2)
							{
								selection = 2;
								keyPressed(-5);
								keyHeld = false;
							}
							else if (selection == 3)
							{
								selection = 3;
								keyPressed(-5);
								keyHeld = false;
							}
							else if (selection == 4)
							{
								selection = 4;
								keyPressed(-5);
								keyHeld = false;
							}
						}
						else if (pointerInRect(0, 193, 80, 223))
						{
							// влево
							keyPressed(-3);
							keyHeld = false;
						}
						else if (pointerInRect(240, 193, 320, 223))
						{
							// вправо
							keyPressed(-4);
							keyHeld = false;
						}
					}
					else if (state == stateMap)
					{
						// A tap above the OK row starts the chapter only when no intro text or
						// timer is showing. While either one is showing, a press or drag scrolls
						// the text panel.
						if (pointerInRect(0, 0, 240, 240 - okButton.getHeight()) && !Screens.showingIntro && !Screens.timerRunning)
						{
							actionPressed = true;
						}
						else if (pointerOnImageBottom(okButton))
						{
							keyPressed(-6);
							keyHeld = false;
						}
						else if (pointerOnImageCorner(cancelButton))
						{
							keyPressed(-7);
							keyHeld = false;
						}
						else if ((pointerState == 3 || pointerState == 2) && (Screens.showingIntro || Screens.timerRunning))
							TextPanel.dragScroll();
					}
					else if (state == stateSettings)
					{
						// The two rows, y 67 to 97 and y 135 to 165, pick selection 0 or 1 and
						// confirm it at once. inputActive is cleared first, so no other input is
						// read until something turns it back on.
						if (pointerInRect(0, 67, 320, 97))
						{
							selection = 0;
							inputActive = false;
							keyPressed(-5);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(0, 135, 320, 165))
						{
							selection = 1;
							inputActive = false;
							keyPressed(-5);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerOnImageCorner(backButton))
						{
							keyPressed(-7);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
					}
					else if (state == stateHelp)
					{
						if (pointerOnImageCorner(backButton))
						{
							// назад
							keyPressed(-7);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerState == 3 || pointerState == 2)
							TextPanel.dragScroll();
					}
					else if (state == stateExit)
					{
						// The rows map to selections 1 and 2, the values the exit keyboard handler
						// expects, where 2 quits and 1 goes back.
						if (pointerInRect(0, 67, 320, 97))
						{
							selection = 1;
							keyPressed(-5);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(0, 135, 320, 165))
						{
							selection = 2;
							keyPressed(-5);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
					}
					else if (state == stateCredits)
					{
						if (pointerOnImageCorner(backButton))
						{
							// назад
							keyPressed(-7);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
						// The side bands send left or right and the top band sends up. If the back
						// tap above matched, it has already cleared the pointer, so none of these
						// bands can match in the same pass.
						if (pointerInRect(0, 90, 80, 150))
						{
							// влево
							keyPressed(-3);
							keyHeld = false;
						}
						if (pointerInRect(240, 90, 320, 150))
						{
							// вправо
							keyPressed(-4);
							keyHeld = false;
						}
						if (pointerInRect(80, 0, 240, 40))
						{
							// вверх
							keyPressed(-1);
							keyHeld = false;
						}
					}
					else if (state == stateCheats)
					{
						// Each row flips one Player2 flag. The rows do not overlap, and
						// pointerInRect claims the touch, so one tap flips at most one flag.
						if (pointerInRect(0, 67, 320, 97))
						{
							if (Player2.invincible)
								Player2.invincible = false;
							else
								Player2.invincible = true;
							clearPressPoint();
							clearPointer();
						}
						if (pointerInRect(0, 101, 320, 131))
						{
							if (Player2.infiniteMana)
								Player2.infiniteMana = false;
							else
								Player2.infiniteMana = true;
							clearPressPoint();
							clearPointer();
						}
						if (pointerInRect(0, 135, 320, 165))
						{
							if (Player2.fullPower)
								Player2.fullPower = false;
							else
								Player2.fullPower = true;
							clearPressPoint();
							clearPointer();
						}
						if (pointerOnImageCorner(backButton))
						{
							// назад
							keyPressed(-7);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
					}
					else if (state == stateIntro)
					{
						// Back and OK both turn input off after replaying their key, so the same
						// touch cannot also scroll the text in a later pass.
						if (pointerOnImageCorner(backButton))
						{
							keyPressed(-7);
							keyHeld = false;
							inputActive = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerOnImageBottom(okButton))
						{
							keyPressed(-6);
							keyHeld = false;
							inputActive = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerState == 3 && pointerY < 240 - okButton.getHeight())
						{
							// Only a drag (pointerState 3) above the OK row scrolls. Scrolling
							// stops the automatic roll and sets musicPlaying, as the keyboard up
							// and down handling for the intro does.
							TextPanel.dragScroll();
							TextPanel.endRoll = false;
							Screens.musicPlaying = true;
						}
					}
					else if (state == stateTitle)
					{
						// The two title rows pick selection 1 or 2 and confirm. Input is then
						// turned off and every image is released, so the intro loads from a clean
						// state.
						if (pointerInRect(0, 81, 320, 111))
						{
							selection = 1;
							keyPressed(-5);
							keyHeld = false;
							inputActive = false;
							clearPressPoint();
							clearPointer();
							releaseAllImages();
						}
						else if (pointerInRect(0, 177, 320, 207))
						{
							selection = 2;
							keyPressed(-5);
							keyHeld = false;
							inputActive = false;
							clearPressPoint();
							clearPointer();
							releaseAllImages();
						}
					}
					else if (state == stateOptions)
					{
						if (pointerOnImageCorner(backButton))
						{
							keyPressed(-7);
							keyHeld = false;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(0, 33, 320, 73))
						{
							// Each tap on the music row flips musicOn. No reload is needed, unlike
							// for effects.
							SoundManager.musicOn = !SoundManager.musicOn;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(0, 101, 320, 141))
						{
							// This assigns and then tests the new value, so it toggles effects.
							// Only when switching them on does it load effects if needed and,
							// unless a game is paused, play a hit as feedback.
							if (SoundManager.effectsOn = !SoundManager.effectsOn)
							{
								if (!SoundManager.fxLoaded)
								{
									SoundManager.releaseEffects();
									SoundManager.loadEffects();
								}
								if (!gamePaused)
									SoundManager.playHit();
							}
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(0, 169, 320, 209))
						{
							// Each tap on the volume row steps 0 → 1 → 2 → 3 and then wraps to 0.
							// A level outside 0 to 3 is left as it is.
							if (SoundManager.volumeLevel >= 0 && SoundManager.volumeLevel <= 2)
							{
								SoundManager.volumeLevel += 1;
								SoundManager.applyVolume();
							}
							else if (SoundManager.volumeLevel == 3)
							{
								SoundManager.volumeLevel = 0;
								SoundManager.applyVolume();
							}
							clearPressPoint();
							clearPointer();
						}
					}
					else if (state == stateGame)
					{
						// A touch that lies to the left of the attack button clears actionPressed
						// unless keyHeld is set.
						if (pointerX < attackSprite.getX() && !keyHeld)
							actionPressed = false;

						// атака
						if (pointerOnSprite(attackSprite))
						{
							// Code 103 sets keyHeld and falls through to the -5 action case in
							// keyPressed, so the attack is held until the finger lifts and
							// pointerReleased clears it.
							keyPressed(103);
							clearPressPoint();
							clearPointer();
						}
						// пауза
						else if (pointerOnSprite(pauseSprite))
						{
							// Pausing is refused once the game is over or the level is complete,
							// so the end-of-game tap below is not turned into a pause.
							if (!Player2.gameOver && !Player2.levelComplete)
							{
								keyPressed(-7);
								gamePaused = true;
								clearPressPoint();
								clearPointer();
							}
						}
						// спец атака
						else if (Player2.power >= 49 && pointerOnSprite(specialSprite))
						{
							// The special attack replays -6 (OK) and is offered only once
							// Player2.power reaches 49.
							keyPressed(-6);
							clearPressPoint();
							clearPointer();
						}
						// конец игры
						if (Player2.gameOver || Player2.levelComplete)
							if (pointerInRect(0, 0, 320, 240))
								keyPressed(-5);
					}
					else if (state == statePauseMenu)
					{
						// Pause menu rows set actionPressed directly instead of calling
						// keyPressed, so keyHeld is not touched for selections 1 and 2.
						if (pointerInRect(0, 33, 320, 63))
						{
							selection = 0;
							actionPressed = true;
							keyHeld = false;
						}
						else if (pointerInRect(0, 101, 320, 131))
						{
							selection = 1;
							actionPressed = true;
						}
						else if (pointerInRect(0, 169, 320, 199))
						{
							selection = 2;
							actionPressed = true;
						}
					}
					else if (state == stateQuitConfirm)
					{
						// Same rows as the exit screen. Selection 1 returns to the pause menu and
						// selection 2 abandons the game, as handled further down.
						if (pointerInRect(0, 67, 320, 97))
						{
							selection = 1;
							actionPressed = true;
						}
						else if (pointerInRect(0, 135, 320, 165))
						{
							selection = 2;
							actionPressed = true;
						}
					}
					else if (state == stateSavedGame)
					{
						// Without the sub-menu open, the rows at y 101 and y 135 pick 0 or 1 and
						// the back corner replays -7.
						if (!Screens.subMenuOpen)
						{
							if (pointerInRect(0, 101, 320, 131))
							{
								selection = 0;
								actionPressed = true;
							}
							else if (pointerInRect(0, 135, 320, 165))
							{
								selection = 1;
								actionPressed = true;
							}
							else if (pointerOnImageCorner(backButton))
							{
								selection = 0;
								keyPressed(-7);
								keyHeld = false;
							}
						}
						else
						{
							// These two rows overlap between y 135 and 165. The first test wins,
							// so a tap in that band picks 0.
							if (pointerInRect(0, 101, 320, 165))
							{
								selection = 0;
								actionPressed = true;
							}
							else if (pointerInRect(0, 135, 320, 199))
							{
								selection = 1;
								actionPressed = true;
							}
						}
					}
					else if (state == stateLevelWon)
					{
						// Rows at y 101 to 131 and y 169 to 199 pick 0 or 1 and confirm through
						// -5.
						if (pointerInRect(0, 101, 320, 131))
						{
							selection = 0;
							keyPressed(-5);
							keyHeld = false;
						}
						else if (pointerInRect(0, 169, 320, 199))
						{
							selection = 1;
							keyPressed(-5);
							keyHeld = false;
						}
					}
					else if (state == stateEnd)
					{
						// The back corner replays -7 and moves on through
						// Screens.updateScreenState right away, in the same pass.
						if (pointerOnImageCorner(backButton))
						{
							keyPressed(-7);
							Screens.updateScreenState();
							clearPressPoint();
							clearPointer();
						}
						// A drag above the OK button row scrolls the ending text.
						if (pointerState == 3 && pointerY < 240 - okButton.getHeight())
						{
							TextPanel.dragScroll();
							TextPanel.endRoll = false;
							Screens.musicPlaying = true;
						}
					}
					else if (state == stateChapterCard)
					{
						// Any touch on the chapter card sets actionPressed, which the keyboard
						// branch below turns into the move to the next screen.
						if (pointerInRect(0, 0, 320, 240))
							actionPressed = true;
					}
					else if (state == stateHowToPlay)
					{
						// Taps on the left or right side page through 0 to 2. The gap from x 145
						// to 175 matches neither side.
						if (pointerOnImageBottom(okButton))
						{
							keyPressed(-5);
							keyHeld = false;
						}
						else if (pointerInRect(0, 0, 145, 240))
						{
							if (selection > 0)
								selection--;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(175, 0, 320, 240))
						{
							if (selection < 2)
								selection++;
							clearPressPoint();
							clearPointer();
						}
					}
					else if (state == stateGameOptions)
					{
						// Back sets backPressed directly. The keyboard branch then returns to the
						// pause menu.
						if (pointerOnImageCorner(backButton))
							backPressed = true;
						else if (pointerInRect(0, 33, 320, 73))
						{
							SoundManager.musicOn = !SoundManager.musicOn;
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(0, 101, 320, 141))
						{
							// Same toggle as on the options screen: effects are loaded when they
							// are switched on and not yet loaded, and a hit sound plays as
							// feedback unless the game is paused.
							if (SoundManager.effectsOn = !SoundManager.effectsOn)
							{
								if (!SoundManager.fxLoaded)
								{
									SoundManager.releaseEffects();
									SoundManager.loadEffects();
								}
								if (!gamePaused)
									SoundManager.playHit();
							}
							clearPressPoint();
							clearPointer();
						}
						else if (pointerInRect(0, 169, 320, 209))
						{
							if (SoundManager.volumeLevel >= 0 && SoundManager.volumeLevel <= 2)
							{
								SoundManager.volumeLevel += 1;
								SoundManager.applyVolume();
							}
							else if (SoundManager.volumeLevel == 3)
							{
								SoundManager.volumeLevel = 0;
								SoundManager.applyVolume();
							}
							clearPressPoint();
							clearPointer();
						}
					}
				}

				// ввод клавиатура
				if (state == stateLanguage)
				{
					// вправо
					if (rightPressed)
					{
						// Right steps up and is clamped to 4. Left-to-right layouts stop at 3, and
						// index 3 is skipped without the Bengali font. Example: from 2,
						// left-to-right without the font, 3 is pushed back to 2. Right-to-left
						// without the font, it is pushed on to 4.
						selection++;
						if (selection > 4)
							selection = 4;
						if (selection == 4 && !FontRenderer.rightToLeft)
							selection = 3;

						// пропуск бенгали если шрифт отсутствует
						if (selection == 3 && !FontRenderer.hasBengaliFont && FontRenderer.rightToLeft)
							selection = 4;

						// пропуск бенгали при чтении слева направо
						if (selection == 3 && !FontRenderer.hasBengaliFont && !FontRenderer.rightToLeft)
							selection = 2;

						rightPressed = false;
					}

					// влево
					else if (leftPressed)
					{
						// Left steps down and is clamped to 0, skipping index 3 when the Bengali
						// font is missing, so 4 goes straight to 2.
						selection--;
						if (selection < 0)
							selection = 0;

						if (selection == 3 && !FontRenderer.hasBengaliFont)
							selection = 2;

						leftPressed = false;
					}

					// подтверждение (ок)
					else if (actionPressed || okPressed)
					{
						// Each branch deletes the language store, recreates it and writes the
						// chosen name. loadLanguage maps the same five names back to indexes 0 to
						// 4, so the two lists must stay in step.
						actionPressed = false;
						okPressed = false;

						Screens.initialized = false;
						Language.index = selection;

						if (selection == 0)
						{
							deleteLangStore();
							openLangStore();
							writeLanguage("ingles");
							closeLangStore();
						}
						else if (selection == 1)
						{
							deleteLangStore();
							openLangStore();
							writeLanguage("espanol");
							closeLangStore();
						}
						else if (selection == 2)
						{
							deleteLangStore();
							openLangStore();
							writeLanguage("brasil");
							closeLangStore();
						}
						else if (selection == 3)
						{
							deleteLangStore();
							openLangStore();
							writeLanguage("bengali");
							closeLangStore();
						}
						else if (selection == 4)
						{
							deleteLangStore();
							openLangStore();
							writeLanguage("arabe");
							closeLangStore();
						}

						Screens.updateScreenState();
					}
					// назад
					else if (backPressed)
					{
						Screens.updateScreenState();
						backPressed = false;
					}
				}
				else if (state == stateMenu)
				{
					// вправо
					if (rightPressed)
					{
						// The main menu has entries 0 to 4. Left and right stop at the ends
						// instead of wrapping.
						if (selection < 4)
							selection++;
						rightPressed = false;
					}
					// влево
					else if (leftPressed)
					{
						if (selection > 0)
							selection--;
						leftPressed = false;
					}
					// подтверждение
					else if (actionPressed || okPressed)
					{
						actionPressed = false;
						okPressed = false;

						// Only entry 0 shows the loading band before Screens.updateScreenState,
						// because it leads to a screen with heavy loads.
						if (selection == 0)
						{
							showLoadingScreen();
						}
						Screens.updateScreenState();
					}
				}
				else if (state == stateMap)
				{
					// Up and down scroll the chapter text and are not cleared here, so holding a
					// key keeps scrolling on every pass.
					if (upPressed)
						TextPanel.moveUp();
					else if (downPressed)
						TextPanel.moveDown();
					else if (backPressed)
						Screens.updateScreenState();
					else if (okPressed)
					{
						// While an intro or a timeout is showing, OK only advances the screen and
						// clears the timeout. Otherwise it behaves like action and starts the
						// chapter behind the loading band.
						if (Screens.timeoutReached || Screens.showingIntro)
						{
							Screens.updateScreenState();
							Screens.timeoutReached = false;
						}
						else if (!Screens.showingIntro && !Screens.timerRunning)
						{
							actionPressed = true;
							showLoadingScreen();
							Screens.updateScreenState();
						}
					}
					else if (actionPressed)
					{
						if (!Screens.showingIntro && !Screens.timerRunning)
						{
							showLoadingScreen();
							Screens.updateScreenState();
						}
					}
				}
				else if (state == stateSettings)
				{
					// Settings has entries 0 and 1.
					if (downPressed)
					{
						if (selection <= 0)
							selection++;
						downPressed = false;
					}
					else if (upPressed)
					{
						if (selection > 0)
							selection--;
						upPressed = false;
					}
					else if (actionPressed || okPressed)
					{
						actionPressed = false;
						okPressed = false;

						Screens.updateScreenState();
					}
					else if (backPressed)
					{
						// Back returns straight to the menu with entry 1 selected and menu texts
						// loaded, without going through Screens.updateScreenState.
						state = stateMenu;
						Texts.clear();
						Texts.load(state);
						Screens.initialized = false;
						selection = 1;
						backPressed = false;
					}
				}
				else if (state == stateHelp)
				{
					if (backPressed)
					{
						backPressed = false;
						Screens.updateScreenState();
					}
					else if (downPressed)
						TextPanel.moveDown();
					else if (upPressed)
						TextPanel.moveUp();
				}
				else if (state == stateExit)
				{
					// The exit prompt offers entries 1 and 2.
					if (downPressed)
					{
						if (selection < 2)
							selection++;
						downPressed = false;
					}
					else if (upPressed)
					{
						if (selection > 1)
							selection--;
						upPressed = false;
					}
					else if (actionPressed || okPressed)
					{
						// Entry 1 returns through Screens.updateScreenState. Entry 2 hands over to
						// MidletPBSP.quitApp.
						if (selection == 1)
						{
							okPressed = false;
							actionPressed = false;
							Screens.updateScreenState();
						}
						else if (selection == 2)
						{
							MidletPBSP.quitApp();
						}
						actionPressed = false;
						okPressed = false;
					}
					else if (backPressed)
					{
						selection = 1;
						backPressed = false;
						Screens.updateScreenState();
					}
				}
				else if (state == stateCredits)
				{
					if (backPressed)
					{
						backPressed = false;
						Screens.updateScreenState();
					}
				}
				else if (state == stateTitle)
				{
					// The title offers entries 1 and 2. Up and down clamp to that range.
					if (downPressed)
					{
						if (selection < 2)
							selection++;
						downPressed = false;
					}
					else if (upPressed)
					{
						if (selection > 1)
							selection--;
						upPressed = false;
					}
					else if (actionPressed || okPressed)
					{
						showLoadingScreen();

						// Entry 1 starts the intro with music and effects off. Entry 2 turns both
						// on and loads song 1 if no music has started yet.
						if (selection == 1)
						{
							selection = 0;
							SoundManager.musicOn = false;
							SoundManager.effectsOn = false;
							state = stateIntro;
							releaseAllImages();
						}
						else if (selection == 2)
						{
							selection = 0;
							SoundManager.musicOn = true;
							SoundManager.effectsOn = true;
							state = stateIntro;
							releaseAllImages();
							if (!SoundManager.musicStarted)
								SoundManager.loadSong((byte) 1);
						}

						// Clearing Screens.initialized together with imagesLoaded, which
						// releaseAllImages has already cleared, makes the next paint set up the
						// intro from the beginning.
						Screens.initialized = false;

						actionPressed = false;
						okPressed = false;
						backPressed = false;
					}
				}
				else if (state == stateOptions)
				{
					// Options has entries 1 to 3: music, effects and volume.
					if (downPressed)
					{
						if (selection < 3)
							selection++;
						downPressed = false;
					}
					else if (upPressed)
					{
						if (selection > 1)
							selection--;
						upPressed = false;
					}
					else if (rightPressed)
					{
						// Right switches music or effects off and raises the volume up to 3. Left
						// below does the opposite, and volume does not wrap here.
						if (selection == 1)
							SoundManager.musicOn = false;
						else if (selection == 2)
							SoundManager.effectsOn = false;
						else if (selection == 3)
						{
							if (SoundManager.volumeLevel < 3)
							{
								SoundManager.volumeLevel += 1;
								SoundManager.applyVolume();
							}
						}
						rightPressed = false;
					}

					// This is a separate if, not an else-if, so the action branch attached to it
					// runs only when left is not pressed.
					if (leftPressed)
					{
						if (selection == 1)
							SoundManager.musicOn = true;
						else if (selection == 2)
						{
							if (!SoundManager.effectsOn)
							{
								SoundManager.effectsOn = true;
								if (!SoundManager.fxLoaded)
								{
									SoundManager.releaseEffects();
									SoundManager.loadEffects();
								}
								if (!gamePaused)
									SoundManager.playHit();
							}
						}
						else if (selection == 3)
						{
							if (SoundManager.volumeLevel > 0)
							{
								SoundManager.volumeLevel -= 1;
								SoundManager.applyVolume();
							}
						}
						leftPressed = false;
					}
					// переключение выбора
					else if (actionPressed || okPressed)
					{
						if (selection == 1)
							SoundManager.musicOn = !SoundManager.musicOn;
						else if (selection == 2)
						{
							if (SoundManager.effectsOn = !SoundManager.effectsOn)
							{
								if (!SoundManager.fxLoaded)
								{
									SoundManager.releaseEffects();
									SoundManager.loadEffects();
								}
								if (!gamePaused)
									SoundManager.playHit();
							}
						}
						else if (selection == 3)
						{
							// The volume wraps with modulo 4. Example: 3 → (3 + 1) % 4 = 0.
							SoundManager.volumeLevel = (SoundManager.volumeLevel + 1) % 4;
							SoundManager.applyVolume();
						}
						actionPressed = false;
						okPressed = false;
					}

					// Back leaves options only when the game is not paused. While paused, the
					// press is simply dropped.
					if (backPressed && !gamePaused)
					{
						backPressed = false;
						showLoadingScreen();
						Screens.updateScreenState();
					}
					else if (backPressed && gamePaused)
					{
						backPressed = false;
					}
				}
				else if (state == stateGame)
				{
					if (rightPressed)
					{
						rightPressed = true;
					}
					else if (leftPressed)
					{
						leftPressed = true;
					}
					else if (upPressed)
					{
						upPressed = true;
					}
					else if (downPressed)
					{
						downPressed = true;
					}
					// действие
					else if (actionPressed)
					{
						// In the game, action after a completed level loads the level-won screen
						// directly, and after game over it hands over to
						// Screens.updateScreenState.
						if (Player2.levelComplete)
						{
							state = stateLevelWon;
							releaseGameImages();
							imagesLoaded = false;
							loadStateImages();
							selection = 0;
							actionPressed = false;
						}
						else if (Player2.gameOver)
						{
							Screens.updateScreenState();
							actionPressed = false;
						}
					}
					// ок
					else if (okPressed)
					{
						okPressed = true;
					}
					// пауза
					else if (backPressed)
					{
						// Back pauses the scene and the music unless the game is over or the level
						// is complete. The pause menu itself is reached elsewhere.
						if (!Player2.gameOver && !Player2.levelComplete)
						{
							gamePaused = true;
							backPressed = false;
							GameScene.pause();
							SoundManager.pauseMusic();
						}
					}
					// сброс всех действий игрока
					else
					{
						rightPressed = false;
						leftPressed = false;
						upPressed = false;
						downPressed = false;
						okPressed = false;
						backPressed = false;
					}
				}
				else if (state == stateChapterCard)
				{
					// The chapter card shows the loading band and advances on action or OK.
					if (actionPressed || okPressed)
					{
						showLoadingScreen();
						Screens.updateScreenState();
					}
				}
				else if (state == statePauseMenu)
				{
					// вниз
					if (downPressed)
					{
						// The pause menu has entries 0 to 2.
						if (selection < 2)
							selection++;
						downPressed = false;
					}
					// вверх
					else if (upPressed)
					{
						if (selection > 0)
							selection--;
						upPressed = false;
					}
					else if (actionPressed || okPressed)
					{
						// Resume goes back to the game. It drops the menu images through
						// unloadForState, reloads the game texts and restarts the chapter's song
						// from scratch.
						if (selection == 0)
						{
							GameScene.resume();
							state = stateGame;
							unloadForState(stateHelp);
							Texts.clear();
							Texts.load(state);
							SoundManager.pauseMusic();
							SoundManager.stopMusic();

							// Chapter to song: 1, 6 and 7 → 2; 2 and 8 → 4; 3, 4 and 9 → 3; 5 and
							// 10 → 8. The game-state load uses the same mapping, so the two must
							// stay matching.
							switch (chapter)
							{
								case 1:
									SoundManager.loadSong((byte) 2);
									break;
								case 2:
									SoundManager.loadSong((byte) 4);
									break;
								case 3:
									SoundManager.loadSong((byte) 3);
									break;
								case 4:
									SoundManager.loadSong((byte) 3);
									break;
								case 5:
									SoundManager.loadSong((byte) 8);
									break;
								case 6:
									SoundManager.loadSong((byte) 2);
									break;
								case 7:
									SoundManager.loadSong((byte) 2);
									break;
								case 8:
									SoundManager.loadSong((byte) 4);
									break;
								case 9:
									SoundManager.loadSong((byte) 3);
									break;
								case 10:
									SoundManager.loadSong((byte) 8);
									break;
							}
							SoundManager.playCurrentSong();
						}

						// Entry 1 opens the in-game options and loads their images right away.
						if (selection == 1)
						{
							state = stateGameOptions;
							imagesLoaded = false;
							loadStateImages();
						}

						// Entry 2 opens the quit confirmation with entry 1, which keeps playing,
						// preselected.
						if (selection == 2)
						{
							Screens.initialized = false;
							state = stateQuitConfirm;
							imagesLoaded = false;
							selection = 1;
							loadStateImages();
						}

						actionPressed = false;
						okPressed = false;
					}
				}
				else if (state == stateQuitConfirm)
				{
					// вниз
					if (downPressed)
					{
						// The confirmation offers entries 1 and 2.
						if (selection < 2)
							selection++;
						downPressed = false;
					}
					// вверх
					else if (upPressed)
					{
						if (selection > 1)
							selection--;
						upPressed = false;
					}
					else if (!actionPressed && !okPressed)
					{
						// A lone back press only resets the choice to 1 and does not leave the
						// screen.
						if (backPressed)
						{
							selection = 1;
							backPressed = false;
						}
					}
					else
					{
						// Selection 1 returns to the pause menu. Selection 2 abandons the game
						// and resets world, enemies, player and music before going back to the
						// menu.
						if (selection == 1)
						{
							state = statePauseMenu;
							Texts.clear();
							Texts.load(state);
							selection = 2;
						}
						else if (selection == 2)
						{
							showLoadingScreen();

							state = stateMenu;
							releaseAllImages();
							unloadForState(stateHelp);
							imagesLoaded = false;
							Screens.timerRunning = false;
							Screens.showingIntro = false;
							GameScene.initialized = false;
							Screens.initialized = false;
							EnemyManager.init();
							EnemyManager.clear();
							selection = 0;
							gamePaused = false;
							Player2.reset();
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 1);
							SoundManager.playCurrentSong();
							loadStateImages();
						}

						backPressed = false;
						okPressed = false;
						actionPressed = false;
					}
					// These flags are cleared at the end of every pass in this state, so a confirm
					// or back press is handled once and never carries over into the next pass.
					backPressed = false;
					okPressed = false;
					actionPressed = false;
				}
				else if (state == stateSavedGame)
				{
					// The saved-game screen has entries 0 and 1. Confirming turns input off before
					// handing over to Screens.updateScreenState.
					if (downPressed)
					{
						if (selection <= 0)
							selection++;
						downPressed = false;
					}
					else if (upPressed)
					{
						if (selection > 0)
							selection--;
						upPressed = false;
					}
					else if (actionPressed || okPressed)
					{
						inputActive = false;
						Screens.updateScreenState();
						actionPressed = false;
						okPressed = false;
					}
					else if (backPressed)
					{
						Screens.updateScreenState();
						backPressed = false;
					}
				}
				else if (state == stateLevelWon)
				{
					// The level-won screen has entries 0 and 1.
					if (downPressed)
					{
						if (selection <= 0)
							selection++;
						downPressed = false;
					}
					else if (upPressed)
					{
						if (selection > 0)
							selection--;
						upPressed = false;
					}
					else if (actionPressed || okPressed)
					{
						// Either choice restarts song 1 behind the loading band before moving on.
						showLoadingScreen();

						SoundManager.pauseMusic();
						SoundManager.stopMusic();
						SoundManager.loadSong((byte) 1);
						SoundManager.playCurrentSong();

						Screens.updateScreenState();
					}
				}
				else if (state == stateEnd)
				{
					// The ending hands control to Screens.updateScreenState on every pass,
					// whatever the input.
					Screens.updateScreenState();
				}
				else if (state == stateIntro)
				{
					// Manual scrolling sets musicPlaying, as the touch drag does.
					if (upPressed)
					{
						TextPanel.moveUp();
						Screens.musicPlaying = true;
					}
					else if (downPressed)
					{
						TextPanel.moveDown();
						Screens.musicPlaying = true;
					}
					else if (okPressed || actionPressed)
					{
						okPressed = false;
						actionPressed = false;
						// On the last intro scene, once its text has stopped rolling, confirm leaves
						// for the main menu. Otherwise it ends the roll or closes the scene.
						if (Screens.sceneIndex == 3 && !TextPanel.rolling)
						{
							showLoadingScreen();
							TextPanel.rollDelay = 0;
							releaseGameImages();
							inputActive = true;
							Screens.initialized = false;
							state = stateMenu;
							loadStateImages(); // загрузка изображений для меню
							backPressed = false;
							actionPressed = false;
							selection = 0;
							okPressed = false;
							Screens.musicPlaying = false;
						}
						else if (TextPanel.rolling)
							TextPanel.endRoll = true;
						else
						{
							TextPanel.endRoll = false;
							Screens.musicPlaying = false;
							Effects.finishing = true;
						}
					}

					// Back skips the rest of the intro. It resets the roll delay, releases the
					// intro images, clears every direction flag and loads the menu.
					if (backPressed)
					{
						showLoadingScreen();

						TextPanel.rollDelay = 0;
						releaseGameImages();
						inputActive = true;
						Screens.initialized = false;
						state = stateMenu;
						loadStateImages();
						backPressed = false;
						actionPressed = false;
						selection = 0;
						actionPressed = false;
						upPressed = false;
						downPressed = false;
						leftPressed = false;
						rightPressed = false;
						Screens.musicPlaying = true;
						TextPanel.endRoll = false;
					}
				}
				else if (state == stateHowToPlay)
				{
					// вправо
					if (rightPressed)
					{
						// How-to-play pages run from 0 to 2.
						if (selection < 2)
							selection++;
						rightPressed = false;
					}
					// влево
					else if (leftPressed)
					{
						if (selection > 0)
							selection--;
						leftPressed = false;
					}
					// действие
					else if (okPressed || actionPressed)
					{
						// Confirm moves on a page. Moving past the last one (selection 3) turns
						// input off.
						selection++;
						if (selection == 3)
							inputActive = false;
						okPressed = false;
						actionPressed = false;
					}
				}
				else if (state == stateGameOptions)
				{
					// Same handling as the options screen, but back always returns to the pause
					// menu with entry 1 selected.
					if (downPressed)
					{
						if (selection < 3)
							selection++;
						downPressed = false;
					}
					else if (upPressed)
					{
						if (selection > 1)
							selection--;
						upPressed = false;
					}
					else if (rightPressed)
					{
						if (selection == 1)
							SoundManager.musicOn = false;
						else if (selection == 2)
							SoundManager.effectsOn = false;
						else if (selection == 3)
						{
							if (SoundManager.volumeLevel < 3)
							{
								SoundManager.volumeLevel += 1;
								SoundManager.applyVolume();
							}
						}
						rightPressed = false;
					}

					if (leftPressed)
					{
						if (selection == 1)
							SoundManager.musicOn = true;
						else if (selection == 2)
						{
							if (!SoundManager.effectsOn)
							{
								SoundManager.effectsOn = true;
								if (!SoundManager.fxLoaded)
								{
									SoundManager.releaseEffects();
									SoundManager.loadEffects();
								}
								if (!gamePaused)
									SoundManager.playHit();
							}
						}
						else if (selection == 3)
						{
							if (SoundManager.volumeLevel > 0)
							{
								SoundManager.volumeLevel -= 1;
								SoundManager.applyVolume();
							}
						}
						leftPressed = false;
					}
					// переключение выбора
					else if (actionPressed || okPressed)
					{
						if (selection == 1)
							SoundManager.musicOn = !SoundManager.musicOn;
						else if (selection == 2)
						{
							if (SoundManager.effectsOn = !SoundManager.effectsOn)
							{
								if (!SoundManager.fxLoaded)
								{
									SoundManager.releaseEffects();
									SoundManager.loadEffects();
								}
								if (!gamePaused)
									SoundManager.playHit();
							}
						}
						else if (selection == 3)
						{
							SoundManager.volumeLevel = (SoundManager.volumeLevel + 1) % 4;
							SoundManager.applyVolume();
						}
						actionPressed = false;
						okPressed = false;
					}

					if (backPressed)
					{
						state = statePauseMenu;
						selection = 1;
						backPressed = false;
						Texts.load(state);
					}
				}
				else if (state == stateCheats)
				{
					// The cheats menu has entries 1 to 3. Right turns the selected cheat on and
					// left turns it off.
					if (downPressed && selection < 3)
					{
						selection++;
						downPressed = false;
					}
					else if (upPressed && selection > 1)
					{
						selection--;
						upPressed = false;
					}

					if (rightPressed)
					{
						if (selection == 1)
							Player2.invincible = true;
						else if (selection == 2)
							Player2.infiniteMana = true;
						else if (selection == 3)
							Player2.fullPower = true;
						rightPressed = false;
					}
					else if (leftPressed)
					{
						if (selection == 1)
							Player2.invincible = false;
						else if (selection == 2)
							Player2.infiniteMana = false;
						else if (selection == 3)
							Player2.fullPower = false;
						leftPressed = false;
					}

					// Back returns to credits with entry 3 selected and reloads the credits texts.
					if (backPressed)
					{
						state = stateCredits;
						selection = 3;
						Texts.clear();
						Texts.load(stateCredits);
						backPressed = false;
						Screens.initialized = false;
					}
				}

				// A release (state 1) frees the touch claim set by pointerInRect, so the next
				// touch can hit a button again.
				if (pointerState == 1)
					pointerConsumed = false;
			}

			frameTick++;
		}
	}

	/**
	 * Loads the images, sprites, texts and music for the current state, once per entry into it:
	 * every branch runs only while imagesLoaded is false and the flag is set at the end. Image
	 * loading failures are caught per branch, and imagesLoaded becomes true even when a branch
	 * failed partway through.
	 */
	public static void loadStateImages()
	{
		if (!imagesLoaded)
		{
			// The boot load catches every exception, so a missing resource or a short save string
			// still lets boot finish and sets assetsLoaded.
			if (state == stateBoot)
			{
				try
				{
					Texts.clear();
					Texts.load(state);

					logoImage = Image.createImage("/logo.png");

					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");

					// The saved game is read before the stored language. Both record stores are
					// opened and closed within these calls.
					loadSaveGame();
					loadLanguage();
				}
				catch (Exception e)
				{
				}
				assetsLoaded = true;
			}
			else if (state == stateTitle)
			{
				// The title loads the arrow sprite, the box and the cancel image as backButton.
				// The intro later loads its own back button.
				try
				{
					Texts.clear();
					Texts.load(state);

					patternImage = Image.createImage("/menu/pattern.png");

					arrowSpriteImage = Image.createImage("/menu/flecha.png");
					arrowSprite = new Sprite(arrowSpriteImage);

					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/cancell_button.png");
					boxImage = Image.createImage("/menu/box.png");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (state == stateIntro)
			{
				try
				{
					Texts.clear();
					Texts.load(state);

					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");
					buttonHeight = okButton.getHeight();

					// Screens.sceneIndex, from 0 to 3, picks the scene's images. Every scene loads
					// the parchment and sets the text panel, and each one takes intro text
					// [sceneIndex][Language.index].
					if (Screens.sceneIndex == 0)
					{
						parchmentRaw = Image.createImage("/intro/pergamino.png");
						// The panel's height below needs it on the first entry too
						parchmentHeight = parchmentRaw.getHeight();
						parchmentRotated = Effects.rotateImage(parchmentRaw, 180);
						parchmentShadow = Image.createImage("/intro/sombrapergamino.png");
						introBackground = Image.createImage("/intro/camelot.png");
						swordArthurImage = Image.createImage("/intro/espadaarturo.png");
						arthurImage = Image.createImage("/intro/arturo.png");
						lancelotImage = Image.createImage("/intro/lancelot.png");
						shieldImage = Image.createImage("/intro/escudo.png");

						// The fifth argument is 120 minus the parchment and OK button heights.
						// With a 40 px parchment and a 30 px button, that gives 50.
						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight - buttonHeight, 1, 3, 7, 10);

						Texts.clear();
						Texts.load(state);
						TextPanel.setText(Texts.introTexts[0][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}
					else if (Screens.sceneIndex == 1)
					{
						parchmentRaw = Image.createImage("/intro/pergamino.png");
						parchmentRotated = Effects.rotateImage(parchmentRaw, 180);
						parchmentShadow = Image.createImage("/intro/sombrapergamino.png");
						introBackground = Image.createImage("/intro/fondomagic.png");
						excaliburImage = Image.createImage("/intro/excalibur.png");

						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight - buttonHeight, 1, 3, 7, 10);

						Texts.clear();
						Texts.load(state);
						TextPanel.setText(Texts.introTexts[1][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}
					else if (Screens.sceneIndex == 2)
					{
						parchmentRaw = Image.createImage("/intro/pergamino.png");
						parchmentRotated = Effects.rotateImage(parchmentRaw, 180);
						parchmentShadow = Image.createImage("/intro/sombrapergamino.png");
						morganaBackground = Image.createImage("/intro/fondomorgana.png");
						orcImage = Image.createImage("/intro/orco.png");
						morganaImage = Image.createImage("/intro/morgana.png");
						lizardmanImage = Image.createImage("/intro/hombrelagarto.png");

						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight - buttonHeight, 1, 3, 7, 10);

						Texts.clear();
						Texts.load(state);
						TextPanel.setText(Texts.introTexts[2][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}
					else if (Screens.sceneIndex == 3)
					{
						parchmentRaw = Image.createImage("/intro/pergamino.png");
						parchmentRotated = Effects.rotateImage(parchmentRaw, 180);
						parchmentShadow = Image.createImage("/intro/sombrapergamino.png");
						merlinBackground = Image.createImage("/intro/fondomerlin.png");
						merlinIntroImage = Image.createImage("/intro/merlinintro.png");
						merlinHandImage = Image.createImage("/intro/manomerlin.png");
						fireballIntroImage = Image.createImage("/intro/fireball.png");

						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight - buttonHeight, 1, 3, 7, 10);

						Texts.clear();
						Texts.load(state);
						TextPanel.setText(Texts.introTexts[3][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}
				}
				catch (Exception e)
				{
				}
				// Read again after the try block, so later panels and the ending get the height of
				// the parchment this scene loaded.
				parchmentHeight = parchmentRaw.getHeight();
				parchmentRaw.getWidth();
			}
			else if (state == stateMenu)
			{
				// The menu builds both the normal and the mirrored arrow. The scenery is loaded
				// only when stoneFloor is null, and that field stands for the whole scenery group.
				try
				{
					Texts.clear();
					Texts.load(state);

					arrowImage = Image.createImage("/menu/flecha.png");
					arrowSprite = new Sprite(arrowImage);
					arrowImageMirrored = Effects.flipHorizontal(arrowImage);

					if (stoneFloor == null)
					{
						shadowImage = Image.createImage("/shadow.png");

						titleImage = Image.createImage("/titulo.png");
						// The title starts fully above the top edge, at minus its height.
						titleY = -titleImage.getHeight();

						boxImage = Image.createImage("/menu/box.png");

						stoneFloor = Image.createImage("/menu/excalibur_stone_floor.png");
						backgroundInterface = Image.createImage("/background_interface.png");
						bgMirrored = Effects.flipHorizontal(backgroundInterface);
						bgFlipped = Effects.flipVertical(backgroundInterface);
						// Flipping the vertically flipped image horizontally gives the background
						// mirrored on both axes, the same as a 180° turn.
						bgRotated = Effects.flipHorizontal(bgFlipped);

						lakeImage = Image.createImage("/menu/lake.png");
						castleBack = Image.createImage("/menu/castle_back.png");
						// The lake image sits with its bottom edge at lakeTop. With a 40 px lake,
						// lakeY = 136 - 40 = 96.
						lakeY = lakeTop - lakeImage.getHeight();

						treeImage = Image.createImage("/menu/tree.png");

						cloudImage = Image.createImage("/nube.png");
						cloudX = -cloudImage.getWidth();
						cloudY = cloudX;
					}

					if (okButton == null)
						okButton = Image.createImage("/ok_button.png");

					if (backButton == null)
						backButton = Image.createImage("/back_button.png");

					System.gc();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Song 1 is loaded only when no music has started, so returning to the menu does
				// not restart music that is already playing.
				if (!SoundManager.musicStarted)
					SoundManager.loadSong((byte) 1);
			}
			else if (state == stateSettings)
			{
				Texts.clear();
				Texts.load(state);
				try
				{
					arrowImage = Image.createImage("/menu/flecha.png");
					arrowImageMirrored = Effects.flipHorizontal(arrowImage);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				// Settings restarts song 1 only when no music is playing.
				if (!SoundManager.musicStarted)
				{
					SoundManager.pauseMusic();
					SoundManager.stopMusic();
					SoundManager.loadSong((byte) 1);
				}
			}
			else if (state == stateLanguage)
			{
				try
				{
					Texts.clear();
					Texts.load(state);

					// flecha
					arrowSpriteImage = Image.createImage("/menu/flecha.png");
					// Both language arrows share one image.
					arrowSprite = new Sprite(arrowSpriteImage);
					arrowSprite2 = new Sprite(arrowSpriteImage);

					System.gc();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (state == stateHelp)
			{
				Texts.clear();
				Texts.load(state);
				try
				{
					arrowSpriteImage = Image.createImage("/menu/flecha.png");
					Effects.rotateImage(arrowSpriteImage, 270);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The help panel is set up after its texts load, because setText reads
				// Texts.helpTexts for the current language.
				TextPanel.setupPanel(0xffffff, 0xcba674, 0x864f00, 294, 148, 0, 3, 13, 2);
				TextPanel.setText(Texts.helpTexts[Language.index], 0);
				TextPanel.setParagraphGap(3);
			}
			else if (state == stateOptions)
			{
				try
				{
					Texts.clear();
					Texts.load(state);
					volumeToolbar = Image.createImage("/volume_toolbar.png");
					soundButton = Image.createImage("/sound_button.png");
					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");

					System.gc();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Song 1 is reloaded only outside a paused game, so the game's own song is kept
				// while paused.
				if (!gamePaused)
				{
					if (!SoundManager.musicStarted)
					{
						SoundManager.pauseMusic();
						SoundManager.stopMusic();
						SoundManager.loadSong((byte) 1);
					}
				}
			}
			else if (state == stateMap)
			{
				// The map loads the background set, the sword sprite and the buttons, then picks
				// the chapter, a new random slot and the intro flag.
				try
				{
					Texts.clear();

					backgroundInterface = Image.createImage("/background_interface.png");
					bgMirrored = Effects.flipHorizontal(backgroundInterface);
					bgFlipped = Effects.flipVertical(backgroundInterface);
					bgRotated = Effects.flipHorizontal(bgFlipped);

					shadowImage = Image.createImage("/shadow.png");

					mapImage = Image.createImage("/map.png");

					swordImage = Image.createImage("/sword2.png");
					swordSprite = new Sprite(swordImage);
					swordHeight = swordSprite.getHeight();

					cancelButton = Image.createImage("/cancell_button.png");
					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");

					// obtener nuevo capitulo
					for (int i = 0; i < chapterProgress.length; i++)
						if (chapterProgress[i] == 1)
							chapter = (byte) (i + 1);

					// The loop above has set chapter from the last progress entry equal to 1: for
					// {1, 1, 2, …}, that is index 1, so chapter 2. saveSlot 3 wraps to 0 here
					// before it is used as an index.
					if (saveSlot == 3)
						saveSlot = 0;

					// генерация уникального значения
					randomSlot = rng.nextInt() % 18;
					// The remainder above lies from -17 to 17. abs and +1 map it to 1 to 18.
					// Example: nextInt -37 gives -37 % 18 = -1, abs 1, slot 2.
					randomSlot = Math.abs(randomSlot);
					randomSlot++;
					// Draws again until the value matches none of the four stored slots. Only four
					// of eighteen values can be taken, so the loop ends.
					while (usedSlots[0] == randomSlot || usedSlots[1] == randomSlot || usedSlots[2] == randomSlot || usedSlots[3] == randomSlot)
					{
						randomSlot = rng.nextInt() % 18;
						randomSlot = Math.abs(randomSlot);
						randomSlot++;
					}
					// The new value replaces the oldest entry in usedSlots.
					usedSlots[saveSlot] = (byte) randomSlot;

					Texts.load(state);

					TextPanel.setupPanel(0xffffff, 0xffffff, 0x864f00, 294, 148, 0, 3, 13, 2);

					TextPanel.setText(Texts.chapterTexts[0][Language.index], 0);
					TextPanel.setParagraphGap(15);

					// The map shows its intro while chapter 1's progress entry is 1, unless the
					// player has just lost.
					if (chapterProgress[0] == 1 && !Player2.gameOver)
						Screens.showingIntro = true;
					else
						Screens.showingIntro = false;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (state == stateGame)
			{
				try
				{
					Texts.clear();
					Texts.load(state);
					// Sound effects are released and reloaded on every entry to the game state.
					SoundManager.pauseMusic();
					SoundManager.releaseEffects();
					SoundManager.loadEffects();

					fireballImage = Image.createImage("/fireball.png");

					// The Sprites built further down need the item, container and enemy images.
					// With gamePaused true they are not reloaded here, so they must still be
					// held from an earlier load.
					if (!gamePaused)
					{
						itemImage = Image.createImage("/item.png");
						item2Image = Image.createImage("/item2.png");
					}
					// враги
					if (!gamePaused)
					{
						containerImage = Image.createImage("/item_container_rusla.png");
						itemImage = Image.createImage("/item.png");
						item2Image = Image.createImage("/item2.png");
						enemy1Image = Image.createImage("/enemy1.png");
						enemy2Image = Image.createImage("/enemy2.png");
						enemy3Image = Image.createImage("/enemy3.png");
						enemy4Image = Image.createImage("/enemy4.png");
					}
					// музыка
					switch (chapter)
					{
						// Same chapter-to-song mapping as the pause-menu resume. Each case stops
						// the current song before loading and playing the new one.
						case 1:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 2);
							SoundManager.playCurrentSong();
							break;
						case 2:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 4);
							SoundManager.playCurrentSong();
							break;
						case 3:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 3);
							SoundManager.playCurrentSong();
							break;
						case 4:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 3);
							SoundManager.playCurrentSong();
							break;
						case 5:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 8);
							SoundManager.playCurrentSong();
							break;
						case 6:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 2);
							SoundManager.playCurrentSong();
							break;
						case 7:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 2);
							SoundManager.playCurrentSong();
							break;
						case 8:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 4);
							SoundManager.playCurrentSong();
							break;
						case 9:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 3);
							SoundManager.playCurrentSong();
							break;
						case 10:
							SoundManager.pauseMusic();
							SoundManager.stopMusic();
							SoundManager.loadSong((byte) 8);
							SoundManager.playCurrentSong();
							break;
					}
					// фоны
					if (bgFront != null)
						bgFront = null;
					if (bgMid != null)
						bgMid = null;

					switch (chapter)
					{
						// Chapters share layer sets: 1, 6 and 7 the forest; 2 and 8 the
						// undecorated pair; 3, 4 and 9 the cave; 5 and 10 the swamp. The back
						// layer is chosen the same way below.
						case 1:
							bgFront = Image.createImage("/fondos/fondo1_bosque1.png");
							bgMid = Image.createImage("/fondos/fondo1_fungus.png");
							break;
						case 2:
							bgFront = Image.createImage("/fondos/noDeco.png");
							bgMid = Image.createImage("/fondos/noDeco.png");
							break;
						case 3:
							bgFront = Image.createImage("/fondos/fondo3_cueva1.png");
							bgMid = Image.createImage("/fondos/fondo3_columna.png");
							break;
						case 4:
							bgFront = Image.createImage("/fondos/fondo3_cueva1.png");
							bgMid = Image.createImage("/fondos/fondo3_columna.png");
							break;
						case 5:
							bgFront = Image.createImage("/fondos/fondo4_pantano1.png");
							bgMid = Image.createImage("/fondos/fondo4_arbol.png");
							break;
						case 6:
							bgFront = Image.createImage("/fondos/fondo1_bosque1.png");
							bgMid = Image.createImage("/fondos/fondo1_fungus.png");
							break;
						case 7:
							bgFront = Image.createImage("/fondos/fondo1_bosque1.png");
							bgMid = Image.createImage("/fondos/fondo1_fungus.png");
							break;
						case 8:
							bgFront = Image.createImage("/fondos/noDeco.png");
							bgMid = Image.createImage("/fondos/noDeco.png");
							break;
						case 9:
							bgFront = Image.createImage("/fondos/fondo3_cueva1.png");
							bgMid = Image.createImage("/fondos/fondo3_columna.png");
							break;
						case 10:
							bgFront = Image.createImage("/fondos/fondo4_pantano1.png");
							bgMid = Image.createImage("/fondos/fondo4_arbol.png");
							break;
					}
					if (bgBack != null)
						bgBack = null;

					switch (chapter)
					{
						case 1:
							bgBack = Image.createImage("/fondos/fondo1_bosque2.png");
							break;
						case 2:
							bgBack = Image.createImage("/fondos/fondo2_castillo.png");
							break;
						case 3:
							bgBack = Image.createImage("/fondos/fondo3_cueva2.png");
							break;
						case 4:
							bgBack = Image.createImage("/fondos/fondo3_cueva2.png");
							break;
						case 5:
							bgBack = Image.createImage("/fondos/fondo4_pantano2.png");
							break;
						case 6:
							bgBack = Image.createImage("/fondos/fondo1_bosque2.png");
							break;
						case 7:
							bgBack = Image.createImage("/fondos/fondo1_bosque2.png");
							break;
						case 8:
							bgBack = Image.createImage("/fondos/fondo2_castillo.png");
							break;
						case 9:
							bgBack = Image.createImage("/fondos/fondo3_cueva2.png");
							break;
						case 10:
							bgBack = Image.createImage("/fondos/fondo4_pantano2.png");
							break;
					}
					// bgWidth comes from the back layer, which every chapter from 1 to 10 sets.
					bgWidth = bgBack.getWidth();

					// гроза
					thunderImage = Image.createImage("/thunder.png");
					thunderSprite = null;
					// Each thunder frame is one third of the image wide and full height.
					thunderSprite = new Sprite(thunderImage, thunderImage.getWidth() / 3, thunderImage.getHeight());
					thunderSprite.setFrame(0);
					thunderSprite.setFrameSequence(thunderFrames);

					// эффект попадания
					hitImage = Image.createImage("/hit.png");

					// анимация Мерлина
					if (!gamePaused)
						merlinAnimation = Image.createImage("/merlin_animation.png");

					// интерфейс пользователя
					upPanel = Image.createImage("/up_panel.png");

					forwardArrow = Image.createImage("/forward_arrow.png");

					pauseButtonImage = Image.createImage("/pause_button.png");
					pauseSprite = null;
					pauseSprite = new Sprite(pauseButtonImage);

					specialButtonImage = Image.createImage("/special_attack_button.png");
					specialSprite = null;
					specialSprite = new Sprite(specialButtonImage);

					if (touchEnabled)
					{
						// On touch devices the pad sits at the bottom left, pause at the top
						// right, attack at the bottom right and special just above attack. All of
						// them use centred reference pixels, which pointerOnSprite depends on.
						padCircleImage = Image.createImage("/padcircle.png");
						padBallImage = Image.createImage("/padball.png");
						padSprite = null;
						padSprite = new Sprite(padCircleImage);
						// Position and reference point land on the same spot. For a 60x60 pad the
						// top-left corner is (27, 153) and the centre is (57, 183).
						padSprite.setPosition(27, 240 - padSprite.getHeight() - 27);
						padSprite.defineReferencePixel(padSprite.getWidth() >> 1, padSprite.getHeight() >> 1);
						padSprite.setRefPixelPosition((padSprite.getWidth() >> 1) + 27, 240 - (padSprite.getHeight() >> 1) - 27);

						padBallSprite = null;
						padBallSprite = new Sprite(padBallImage);
						padBallSprite.defineReferencePixel(padBallSprite.getWidth() >> 1, padBallSprite.getHeight() >> 1);

						pauseSprite.defineReferencePixel(pauseSprite.getWidth() >> 1, pauseSprite.getHeight() >> 1);
						pauseSprite.setRefPixelPosition(320 - (pauseSprite.getWidth() >> 1), pauseSprite.getHeight() >> 1);

						attackButtonImage = Image.createImage("/attack_button.png");
						attackSprite = null;
						attackSprite = new Sprite(attackButtonImage);
						attackSprite.defineReferencePixel(attackSprite.getWidth() >> 1, attackSprite.getHeight() >> 1);
						// The attack button is centred in the bottom-right corner.
						attackSprite.setRefPixelPosition(320 - (attackSprite.getWidth() >> 1), 240 - (attackSprite.getHeight() >> 1));

						specialSprite.defineReferencePixel(specialSprite.getWidth() >> 1, specialSprite.getHeight() >> 1);
						// Special sits directly above attack. With attack 50 px tall and special
						// 40 px, special's centre is at y = 240 - 50 - 20 = 170.
						specialSprite.setRefPixelPosition(320 - (specialSprite.getWidth() >> 1), 240 - attackSprite.getHeight() - (specialSprite.getHeight() >> 1));
					}
					else
					{
						// Without touch, pause is placed by its top-left corner so that it fills
						// the bottom-right corner.
						pauseSprite.setPosition(320 - pauseSprite.getWidth(), 240 - pauseSprite.getHeight());
						// Without touch, special is mirrored and placed at the bottom-left, while
						// pause stays bottom-right and is positioned by its top-left corner.
						specialSprite.setTransform(Sprite.TRANS_MIRROR);
						specialSprite.setPosition(0, 240 - specialSprite.getHeight());
					}

					// All shared enemy and item sprites are rebuilt from the current images. While
					// paused, those images must still be held from the earlier load.
					EnemyManager.enemy1Sprite = null;
					EnemyManager.enemy2Sprite = null;
					EnemyManager.enemy3Sprite = null;
					EnemyManager.enemy4Sprite = null;

					EntityManager.containerSprite = null;
					EntityManager.itemSprite = null;
					EntityManager.item2Sprite = null;

					// Each enemy image is a grid five frames wide and two frames tall.
					EnemyManager.enemy1Sprite = new Sprite(enemy1Image, enemy1Image.getWidth() / 5, enemy1Image.getHeight() / 2);
					EnemyManager.enemy2Sprite = new Sprite(enemy2Image, enemy2Image.getWidth() / 5, enemy2Image.getHeight() / 2);
					EnemyManager.enemy3Sprite = new Sprite(enemy3Image, enemy3Image.getWidth() / 5, enemy3Image.getHeight() / 2);
					EnemyManager.enemy4Sprite = new Sprite(enemy4Image, enemy4Image.getWidth() / 5, enemy4Image.getHeight() / 2);

					EntityManager.containerSprite = new Sprite(containerImage);
					EntityManager.itemSprite = new Sprite(itemImage);
					EntityManager.item2Sprite = new Sprite(item2Image);

					// пули
					Camera.configure(2, 3, fireballImage);

					patternImage = Image.createImage("/menu/pattern.png");

					System.gc();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (state == statePauseMenu)
			{
				// The pause menu loads the buttons, box, pattern and both arrows. Song 1 is
				// reloaded only if no music is playing.
				try
				{
					Texts.clear();
					Texts.load(state);

					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");
					boxImage = Image.createImage("/menu/box.png");

					patternImage = Image.createImage("/menu/pattern.png");

					arrowImage = Image.createImage("/menu/flecha.png");
					arrowImageMirrored = Effects.flipHorizontal(arrowImage);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if (!SoundManager.musicStarted)
				{
					SoundManager.pauseMusic();
					SoundManager.stopMusic();
					SoundManager.loadSong((byte) 1);
				}
			}
			else if (state == stateQuitConfirm)
			{
				// The quit confirmation loads its own copies of the background set and the arrow
				// sprite.
				try
				{
					Texts.clear();
					Texts.load(state);

					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");

					patternImage = Image.createImage("/menu/pattern.png");

					boxImage = Image.createImage("/menu/box.png");

					backgroundInterface = Image.createImage("/background_interface.png");
					bgMirrored = Effects.flipHorizontal(backgroundInterface);
					bgFlipped = Effects.flipVertical(backgroundInterface);
					bgRotated = Effects.flipHorizontal(bgFlipped);

					arrowSpriteImage = Image.createImage("/menu/flecha.png");
					arrowSprite = new Sprite(arrowSpriteImage);

					System.gc();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (state == stateLevelWon)
			{
				// The level-won screen loads song 0, not song 1, when no music is playing.
				try
				{
					Texts.clear();
					Texts.load(state);

					arrowSpriteImage = Image.createImage("/menu/flecha.png");
					arrowSprite = new Sprite(arrowSpriteImage);

					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");

					patternImage = Image.createImage("/menu/pattern.png");
					boxImage = Image.createImage("/menu/box.png");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if (!SoundManager.musicStarted)
				{
					SoundManager.pauseMusic();
					SoundManager.stopMusic();
					SoundManager.loadSong((byte) 0);
				}
			}
			else if (state == stateEnd)
			{
				// The ending sets a 60-frame roll delay and picks its picture and text from
				// chapter: chapters 7 to 10 map to endings 1 to 4.
				try
				{
					TextPanel.rollDelay = 60;

					Texts.clear();
					Texts.load(state);

					backButton = Image.createImage("/back_button.png");

					if (chapter == 7)
					{
						endingImage = Image.createImage("/final/ending1.png");

						// setupPanel here reads parchmentHeight as it stands before this branch
						// reloads the parchment at its end.
						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight, 1, 3, 7, 10);

						TextPanel.setText(Texts.endingTexts[0][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}
					else if (chapter == 8)
					{
						endingImage = Image.createImage("/final/ending2.png");

						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight, 1, 3, 7, 10);

						TextPanel.setText(Texts.endingTexts[1][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}
					else if (chapter == 9)
					{
						endingImage = Image.createImage("/final/ending3.png");

						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight, 1, 3, 7, 10);

						TextPanel.setText(Texts.endingTexts[2][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}
					else if (chapter == 10)
					{
						endingImage = Image.createImage("/final/ending4.png");

						TextPanel.setupPanel(0xff0000, 0xffffff, 0xd4b06a, 333, 120 - parchmentHeight, 1, 3, 7, 10);

						TextPanel.setText(Texts.endingTexts[3][Language.index], 0);
						TextPanel.setRoll(true, 2);
					}

					parchmentRaw = Image.createImage("/intro/pergamino.png");
					parchmentRotated = Effects.rotateImage(parchmentRaw, 180);
					parchmentShadow = Image.createImage("/intro/sombrapergamino.png");

					okButton = Image.createImage("/ok_button.png");

					buttonHeight = okButton.getHeight();
					parchmentHeight = parchmentRaw.getHeight();

					System.gc();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Song 7 plays only when no music has started.
				if (!SoundManager.musicStarted)
				{
					SoundManager.pauseMusic();
					SoundManager.stopMusic();
					SoundManager.loadSong((byte) 7);
					SoundManager.playCurrentSong();
				}
			}
			else if (state == stateExit)
			{
				// The exit prompt needs texts only. It draws with images already held.
				Texts.clear();
				Texts.load(state);
				System.gc();
			}
			else if (state == stateSavedGame)
			{
				// The saved-game screen loads its texts and the OK and back buttons.
				try
				{
					Texts.clear();
					Texts.load(state);

					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");

					System.gc();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (state == stateHowToPlay)
			{
				// How-to-play loads texts only.
				Texts.clear();
				Texts.load(state);
			}
			else if (state == stateChapterCard)
			{
				// The chapter card adds only the pattern image to its texts.
				Texts.clear();
				Texts.load(state);
				try
				{
					patternImage = Image.createImage("/menu/pattern.png");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else if (state == stateGameOptions)
			{
				// The in-game options load the same images as the options screen plus the
				// background set and pattern. Song 1 is started only when not paused.
				try
				{
					Texts.clear();
					Texts.load(state);
					volumeToolbar = Image.createImage("/volume_toolbar.png");
					soundButton = Image.createImage("/sound_button.png");
					okButton = Image.createImage("/ok_button.png");
					backButton = Image.createImage("/back_button.png");

					backgroundInterface = Image.createImage("/background_interface.png");
					bgMirrored = Effects.flipHorizontal(backgroundInterface);
					bgFlipped = Effects.flipVertical(backgroundInterface);
					bgRotated = Effects.flipHorizontal(bgFlipped);

					patternImage = Image.createImage("/menu/pattern.png");

					System.gc();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if (!gamePaused)
				{
					if (!SoundManager.musicStarted)
						SoundManager.loadSong((byte) 1);
				}
			}
			else if (state == stateCheats)
			{
				// The cheats screen needs the back button, the background set and both arrows.
				try
				{
					backButton = Image.createImage("/back_button.png");
					backgroundInterface = Image.createImage("/background_interface.png");
					bgMirrored = Effects.flipHorizontal(backgroundInterface);
					bgFlipped = Effects.flipVertical(backgroundInterface);
					bgRotated = Effects.flipHorizontal(bgFlipped);
					arrowImage = Image.createImage("/menu/flecha.png");
					arrowImageMirrored = Effects.flipHorizontal(arrowImage);
					Texts.clear();
					Texts.load(state);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			// Set even when a branch above threw, so a failed load is not tried again until
			// something clears the flag.
			imagesLoaded = true;
		}
	}

	/**
	 * Drops every image and sprite this class holds, plus the player, enemy and item sprites kept
	 * in other classes, then asks for garbage collection. It clears imagesLoaded, so the next
	 * paint reloads for whatever state is current.
	 */
	private static void releaseAllImages()
	{
		Texts.clear();
		// Screen fade and slide offsets go back to zero, so the next screen does not inherit a
		// half-finished transition.
		Screens.fadeLevel = 0;
		Screens.leftOffset = 0;
		Screens.rightOffset = 0;
		Screens.fadeLevel = 0;

		// освобождение памяти
		// интро
		introBackground = null;
		parchmentRaw = null;
		parchmentRotated = null;
		swordArthurImage = null;
		arthurImage = null;
		lancelotImage = null;
		shieldImage = null;
		parchmentShadow = null;
		excaliburImage = null;
		morganaBackground = null;
		orcImage = null;
		morganaImage = null;
		lizardmanImage = null;
		merlinBackground = null;
		merlinIntroImage = null;
		merlinHandImage = null;
		fireballIntroImage = null;

		// игра
		Player2.sprite = null;
		stoneFloor = null;
		forwardArrow = null;
		okButton = null;
		backButton = null;
		padCircleImage = null;
		padBallImage = null;
		padSprite = null;
		padBallSprite = null;
		pauseButtonImage = null;
		pauseSprite = null;
		attackButtonImage = null;
		attackSprite = null;
		specialButtonImage = null;
		specialSprite = null;
		containerImage = null;
		itemImage = null;
		item2Image = null;
		enemy1Image = null;
		enemy2Image = null;
		enemy3Image = null;
		enemy4Image = null;
		EnemyManager.enemy1Sprite = null;
		EnemyManager.enemy3Sprite = null;
		EnemyManager.enemy4Sprite = null;
		EnemyManager.enemy2Sprite = null;
		EntityManager.containerSprite = null;
		EntityManager.itemSprite = null;
		EntityManager.item2Sprite = null;
		Player2.playerShadow = null;
		Player2.sprite = null;
		upPanel = null;
		thunderSprite = null;
		logoImage = null;
		arrowSpriteImage = null;
		arrowSprite = null;
		soundButton = null;
		volumeToolbar = null;
		thunderImage = null;
		merlinAnimation = null;
		hitImage = null;
		bgBack = null;
		bgMid = null;
		bgFront = null;
		mapImage = null;
		swordImage = null;
		swordSprite = null;
		introBackground = null;
		parchmentRaw = null;
		parchmentRotated = null;
		arthurImage = null;
		lancelotImage = null;
		shieldImage = null;
		patternImage = null;
		boxImage = null;
		fireballImage = null;
		treeImage = null;
		lakeImage = null;
		cloudImage = null;
		titleImage = null;
		shadowImage = null;
		backgroundInterface = null;
		bgMirrored = null;
		bgRotated = null;
		bgFlipped = null;
		castleBack = null;
		arrowImage = null;
		arrowImageMirrored = null;

		System.gc();

		// On key-only devices, held up, down and action flags are dropped, so a key still down
		// during the switch does not act on the new screen.
		if (!touchEnabled)
		{
			upPressed = false;
			downPressed = false;
			actionPressed = false;
		}

		Screens.musicPlaying = false;

		imagesLoaded = false;
	}

	/**
	 * Clears the texts and, only for stateHelp, drops the menu-style images: box, pattern,
	 * buttons, background set and sound controls. The game reloads any of these it needs.
	 */
	private static void unloadForState(byte stateId)
	{
		Texts.clear();

		// помощь
		if (stateId == stateHelp)
		{
			boxImage = null;
			patternImage = null;
			okButton = null;
			backButton = null;
			backgroundInterface = null;
			bgMirrored = null;
			bgRotated = null;
			bgFlipped = null;
			soundButton = null;
			volumeToolbar = null;
		}
	}

	/**
	 * Like releaseAllImages, but the menu scenery, buttons, arrows and box are dropped only while
	 * state is stateGame. It never touches player, enemy or item sprites.
	 */
	public static void releaseGameImages()
	{
		Texts.clear();

		// Outside the game, the menu scenery and buttons are kept, so the menu can skip its
		// stoneFloor-gated reload.
		if (state == stateGame)
		{
			stoneFloor = null;
			forwardArrow = null;
			okButton = null;
			backButton = null;
			mapImage = null;
			treeImage = null;
			lakeImage = null;
			cloudImage = null;
			titleImage = null;
			shadowImage = null;
			backgroundInterface = null;
			bgMirrored = null;
			bgRotated = null;
			bgFlipped = null;
			castleBack = null;
			arrowImageMirrored = null;
			arrowImage = null;
			boxImage = null;
		}

		Screens.fadeLevel = 0;
		Screens.leftOffset = 0;
		Screens.rightOffset = 0;
		Screens.fadeLevel = 0;

		// освобождение памяти
		// интро
		introBackground = null;
		parchmentRaw = null;
		parchmentRotated = null;
		swordArthurImage = null;
		arthurImage = null;
		lancelotImage = null;
		shieldImage = null;
		parchmentShadow = null;
		excaliburImage = null;
		morganaBackground = null;
		orcImage = null;
		morganaImage = null;
		lizardmanImage = null;
		merlinBackground = null;
		merlinIntroImage = null;
		merlinHandImage = null;
		fireballIntroImage = null;

		// игра
		padCircleImage = null;
		padBallImage = null;
		padSprite = null;
		padBallSprite = null;
		pauseButtonImage = null;
		pauseSprite = null;
		attackButtonImage = null;
		attackSprite = null;
		specialButtonImage = null;
		specialSprite = null;
		containerImage = null;
		itemImage = null;
		item2Image = null;
		enemy1Image = null;
		enemy2Image = null;
		enemy3Image = null;
		enemy4Image = null;
		upPanel = null;
		thunderSprite = null;
		logoImage = null;
		arrowSpriteImage = null;
		arrowSprite = null;
		soundButton = null;
		volumeToolbar = null;
		thunderImage = null;
		hitImage = null;
		merlinAnimation = null;
		bgBack = null;
		bgMid = null;
		bgFront = null;
		swordImage = null;
		swordSprite = null;
		patternImage = null;

		System.gc();

		if (!touchEnabled)
		{
			upPressed = false;
			downPressed = false;
			actionPressed = false;
		}

		Screens.musicPlaying = false;

		imagesLoaded = false;
	}

	/**
	 * Makes sure the current state's resources are loaded, draws the screen for state, and finally
	 * lays the loading band over it when showLoading is set. The boot and language branches also
	 * switch state from here.
	 */
	public final void paint(Graphics g)
	{
		if (!imagesLoaded)
			loadStateImages();

		// Boot selects 1, marks pendingInit, draws the logo on white and, on its third paint,
		// waits two seconds and moves on to the language state.
		if (state == stateBoot)
		{
			selection = 1;
			pendingInit = true;
			loadStateImages();
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, 320, 240);
			// Anchor 3 is HCENTER | VCENTER, so the logo is centred on (160, 120).
			g.drawImage(logoImage, 160, 120, 3);
			// logoTimer reaches 3 on the third boot paint, which triggers the wait and the switch.
			if (++logoTimer > 2)
			{
				try
				{
					Thread.sleep(2000);
				}
				catch (Exception ex)
				{
					System.out.println("Error de logo");
				}

				// Releasing here drops the logo. The buttons stay, because state is not stateGame.
				releaseGameImages();
				state = stateLanguage;
				logoTimer = 0;
			}
		}

		else if (state == stateLanguage)
		{
			// While not initialized, the locale is detected on every language-state paint.
			if (!initialized)
				detectLocale();

			inputActive = true;

			if (!imagesLoaded)
				loadStateImages();
			else if (!localeUnknown && !initialized)
			{
				// With a known locale, the stored language is applied once and the title is loaded
				// directly, skipping the selection screen. loadLanguage can replace the index that
				// detectLocale set.
				if (pendingInit)
				{
					loadLanguage();
					pendingInit = false;

					releaseGameImages();
					state = stateTitle;
					loadStateImages();
				}
			}
			else if (localeUnknown)
			{
				Screens.drawLanguageSelect(g);
			}
			else
				Screens.drawLanguageSelect(g);
		}

		else if (state == stateTitle)
		{
			// The title and intro release and reload whenever their images are missing, and draw
			// only once they are loaded.
			if (!imagesLoaded)
			{
				releaseGameImages();
				loadStateImages();
			}
			else
			{
				Screens.drawTitleScreen(g);
			}
		}

		else if (state == stateIntro)
		{
			if (!imagesLoaded)
			{
				releaseGameImages();
				loadStateImages();
			}
			else
			{
				// Drawing the intro turns input back on after touch handlers switched it off.
				if (!inputActive)
					inputActive = true;
				try
				{
					// Any exception while drawing the intro is swallowed, so that frame is skipped
					// instead of ending the loop.
					Screens.drawIntroScene(g);
				}
				catch (Exception e)
				{
				}
			}
		}

		else
		{

			if (state == stateMenu)
			{
				// The menu reloads whenever titleImage is missing, even if imagesLoaded is set.
				if (titleImage == null)
				{
					releaseGameImages();
					loadStateImages();
				}
				else
				{
					Screens.drawMenu(g);
				}

			}

			else if (state == stateSettings)
			{
				Screens.drawSettings(g);
			}

			else if (state == stateOptions)
			{
				Screens.drawOptions(g);
			}

			else if (state == stateMap)
			{
				Screens.drawMap(g);
			}

			else if (state == stateSettings)
			{
				Screens.drawSettings(g);
			}

			else if (state == stateHelp)
			{
				Screens.drawHelp(g);
			}

			else if (state == stateCredits)
			{
				Screens.drawCredits(g);
			}

			else if (state == stateCheats)
			{
				Screens.drawCheats(g);
			}

			else if (state == stateExit)
			{
				Screens.drawExitPrompt(g);
			}

			// рисуем игру
			else if (state == stateGame)
			{
				// Drawing the game turns input back on after a transition switched it off.
				if (!inputActive)
					inputActive = true;
				GameScene.render(g);
			}

			else if (state == statePauseMenu)
			{
				Screens.drawPauseMenu(g);
			}

			else if (state == stateQuitConfirm)
			{
				Screens.drawQuitConfirm(g);
			}

			else if (state == stateSavedGame)
			{
				Screens.drawSavedGame(g);
			}

			else if (state == stateLevelWon)
			{
				Screens.drawLevelWon(g);
			}

			else if (state == stateEnd)
			{
				Screens.drawEnding(g);
			}

			else if (state == stateChapterCard)
			{
				Screens.drawChapterCard(g);
			}

			else if (state == stateHowToPlay)
			{
				Screens.drawHowToPlay(g);
			}

			else if (state == stateGameOptions)
			{
				Screens.drawGameOptions(g);
			}
		}

		// The band covers y 90 to 150 across the full width. The label follows Language.index, and
		// an index outside 0 to 4 leaves only the black band.
		if (showLoading)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 90, 320, 60);
			g.setColor(255, 255, 255);
			switch (Language.index)
			{
				case 0:
					// Anchor 65 is HCENTER | BASELINE, so the text is centred on x 160 with its
					// baseline at y 120.
					g.drawString("LOADING...", 160, 120, 65);
					break;
				case 1:
					g.drawString("CARGANDO...", 160, 120, 65);
					break;
				case 2:
					g.drawString("CARREGAMENTO", 160, 120, 65);
					break;
				case 3:
					g.drawString("\u09b2\u09cb\u09a1 \u09b9\u099a\u09cd\u099b\u09c7", 160, 120, 65);
					break;
				case 4:
					g.drawString("\u062a\u062d\u0645\u064a\u0644", 160, 120, 65);
					break;
			}
		}
	}

	/**
	 * Sets the flag, forces one paint that finishes before it returns, and clears the flag again.
	 * The band therefore shows during the heavy loading that follows the call, until the next
	 * repaint.
	 */
	private void showLoadingScreen()
	{
		showLoading = true;
		repaint();
		serviceRepaints();
		showLoading = false;
	}

	/**
	 * Turns key codes into the shared flags read by the run loop, and is also called directly by
	 * touch handlers. Each direction clears its opposite, so left and right, or up and down, are
	 * never both set by one press.
	 */
	protected final void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			case -7: // назад
				keyHeld = true;
				backPressed = true;
				break;
			case -6: // ок
				okPressed = true;
				keyHeld = true;
				break;
			// Codes 103, 104, 102, 98 and 116 set keyHeld and then fall through to the plain code
			// below them, so they act like -5, -4, -3, -2 and -1 held down.
			case 103:
				keyHeld = true;
			case -5: // исполнить
				actionPressed = true;
				break;
			case 104:
				keyHeld = true;
			case -4: // направо
				rightPressed = true;
				leftPressed = false;
				break;
			case 102:
				keyHeld = true;
			case -3: // налево
				leftPressed = true;
				rightPressed = false;
				break;
			case 98:
				keyHeld = true;
			case -2: // вниз
				downPressed = true;
				upPressed = false;
				break;
			case 116:
				keyHeld = true;
			case -1: // вверх
				upPressed = true;
				downPressed = false;
				break;
			// The four diagonal codes set two directions at once and clear the two opposite ones.
			case 110: // вниз и направо
				downPressed = true;
				rightPressed = true;
				upPressed = false;
				leftPressed = false;
				keyHeld = true;
				break;
			case 114: // вверх и налево
				upPressed = true;
				leftPressed = true;
				downPressed = false;
				rightPressed = false;
				keyHeld = true;
				break;
			case 118: // вниз и налево
				downPressed = true;
				leftPressed = true;
				upPressed = false;
				rightPressed = false;
				keyHeld = true;
				break;
			case 121: // вверх и направо
				upPressed = true;
				rightPressed = true;
				downPressed = false;
				leftPressed = false;
				keyHeld = true;
				break;
		}

	}

	/**
	 * Clears the flags set by keyPressed. Releasing -5 leaves keyHeld as it is, while the other
	 * plain codes clear it.
	 */
	protected final void keyReleased(int keyCode)
	{
		switch (keyCode)
		{
			case -7: // назад
				backPressed = false;
				keyHeld = false;
				break;
			case -6:
				okPressed = false;
				keyHeld = false;
				break;
			case -5:
				actionPressed = false;
				break;
			case -4:
			case 104:
				rightPressed = false;
				keyHeld = false;
				break;
			case -3:
			case 102:
				leftPressed = false;
				keyHeld = false;
				break;
			case -2:
			case 98:
				downPressed = false;
				keyHeld = false;
				break;
			case -1:
			case 116:
				upPressed = false;
				keyHeld = false;
				break;
			// Releasing 103 leaves actionPressed set in stateSavedGame and stateMap, so the action
			// is still seen by the loop there after the key goes up.
			case 103:
				if (state != stateSavedGame && state != stateMap)
					actionPressed = false;
				keyHeld = false;
				break;
			case 110:
				downPressed = false;
				rightPressed = false;
				keyHeld = false;
				break;
			case 114:
				upPressed = false;
				leftPressed = false;
				keyHeld = false;
				break;
			case 118:
				downPressed = false;
				leftPressed = false;
				keyHeld = false;
				break;
			case 121:
				upPressed = false;
				rightPressed = false;
				keyHeld = false;
				break;
		}
	}

	/**
	 * Auto-repeat is ignored. A held key keeps its flag set until keyReleased, which already gives
	 * continuous input.
	 */
	protected final void keyRepeated(int keyCode)
	{
	}

	/**
	 * Flips blinkOn only on passes where frame15 is 0. With step 2, that is every eighth pass,
	 * since frame15 goes 0, 2, … 14, 0.
	 */
	public static void toggleBlink()
	{
		if (frame15 == 0)
		{
			if (blinkOn)
			{
				blinkOn = false;
			}
			else if (!blinkOn)
			{
				blinkOn = true;
			}
		}
	}

	/**
	 * Only "en" and "es" are matched by their two-letter prefix. "pt-BR", "bn" and "ar" must match
	 * the whole property. Example: "en-US" gives 0, while "ar-EG" matches nothing and leaves both
	 * the index and localeUnknown unchanged.
	 */
	private static void detectLocale()
	{
		localeName = System.getProperty("microedition.locale");
		if (localeName == null || localeName.length() < 2)
		{
			localeUnknown = true;
			return;
		}
		if ("en".equals(localeName.substring(0, 2)))
		{
			Language.index = 0;
			localeUnknown = false;
		}
		else if ("es".equals(localeName.substring(0, 2)))
		{
			Language.index = 1;
			localeUnknown = false;
		}
		else if ("pt-BR".equals(localeName))
		{
			Language.index = 2;
			localeUnknown = false;
		}
		else if ("bn".equals(localeName))
		{
			Language.index = 3;
			localeUnknown = false;
		}
		else if ("ar".equals(localeName))
		{
			Language.index = 4;
			localeUnknown = false;
		}

	}

	/**
	 * Reads the last record from the language store and maps the stored name to Language.index. A
	 * missing, empty or "error" record sets localeUnknown, and an unknown name leaves the index
	 * unchanged.
	 */
	private static void loadLanguage()
	{
		openLangStore();
		langText = readLanguage();

		// The store is closed on this early-return path too, so every open is paired with a close.
		if (langText == null || langText.equals("error") || langText.equals(""))
		{
			localeUnknown = true;
			closeLangStore();
			return;
		}

		closeLangStore();

		if (langText.equals("ingles"))
		{
			Language.index = 0;
		}
		else if (langText.equals("espanol"))
		{
			Language.index = 1;
		}
		else if (langText.equals("brasil"))
		{
			Language.index = 2;
		}
		else if (langText.equals("bengali"))
		{
			Language.index = 3;
		}
		else if (langText.equals("arabe"))
		{
			Language.index = 4;
		}
	}

	/**
	 * Opens the language store, creating it if missing. On failure, langStore keeps its previous
	 * reference.
	 */
	private static void openLangStore()
	{
		try
		{
			langStore = RecordStore.openRecordStore("MERLIN_LANG", true);
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al abrir el Record Store");
		}
	}

	/**
	 * Adds the first record to an empty store and otherwise overwrites record 1. Record IDs start
	 * at 1, so that is the first record ever added to the store.
	 */
	private static void writeLanguage(String lang)
	{
		byte[] record = lang.getBytes();
		try
		{
			int numRecords = langStore.getNumRecords();
			if (numRecords <= 0)
				langStore.addRecord(record, 0, record.length);
			else
			{
				langStore.setRecord(1, record, 0, record.length);
			}
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al insertar registro");
		}
	}

	/**
	 * Walks every record and keeps the last one decoded. It returns "" for an empty store and
	 * "error" when the store cannot be read.
	 */
	private static String readLanguage()
	{
		String language = "";
		try
		{
			for (int i = 1; i <= langStore.getNumRecords(); i++)
			{
				int size = langStore.getRecordSize(i);
				byte[] recData = langStore.getRecord(i);
				// Decoded with the platform default encoding, the same one getBytes used when the
				// record was written.
				language = new String(recData, 0, size);
			}
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al leer los registros");
			return "error";
		}
		return language;
	}

	private static void closeLangStore()
	{
		try
		{
			langStore.closeRecordStore();
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al cerrar el Record Store");
		}
	}

	/**
	 * deleteRecordStore fails when the store does not exist or is still open. The fallback then
	 * writes "error", which loadLanguage treats as no choice. On a first run the fallback adds
	 * record 1, and the caller's write then overwrites it with the chosen name.
	 */
	private static void deleteLangStore()
	{
		try
		{
			RecordStore.deleteRecordStore("MERLIN_LANG");
		}
		catch (RecordStoreException re)
		{
			openLangStore();
			writeLanguage("error");
			closeLangStore();
			System.out.println("Error al eliminar el Record Store");
		}
	}

	/**
	 * Reads the save record and, when it holds something, copies one character per chapter into
	 * chapterProgress as a byte. The string must have at least ten characters, one for each entry.
	 */
	public static void loadSaveGame()
	{
		openSaveStore();
		saveText = readSaveGame();

		if (saveText == null || saveText.equals("error") || saveText.equals(""))
		{
			hasSavedGame = false;
			closeSaveStore();
			return;
		}
		hasSavedGame = true;

		closeSaveStore();

		for (int c = 0; c < chapterProgress.length; c++)
			chapterProgress[c] = (byte) saveText.charAt(c);

	}

	/**
	 * Opens the save store, creating it if missing. It is public so other classes can save
	 * progress with the open, write, close sequence.
	 */
	public static void openSaveStore()
	{
		try
		{
			saveStore = RecordStore.openRecordStore("MERLIN_SAVEGAME", true);
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al abrir el Record Store");
		}
	}

	/**
	 * Adds the first record to an empty store and otherwise overwrites record 1. The save store
	 * must already be open.
	 */
	public static void writeSaveGame(String progress)
	{
		byte[] record = progress.getBytes();
		try
		{
			int numRecords = saveStore.getNumRecords();
			if (numRecords <= 0)
				saveStore.addRecord(record, 0, record.length);
			else
			{
				saveStore.setRecord(1, record, 0, record.length);
			}
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al insertar registro");
		}
	}

	/**
	 * Returns the last record in the save store, "" when there is none, or "error" when the store
	 * cannot be read.
	 */
	private static String readSaveGame()
	{
		String progress = "";
		try
		{
			for (int i = 1; i <= saveStore.getNumRecords(); i++)
			{
				int size = saveStore.getRecordSize(i);
				byte[] recData = saveStore.getRecord(i);
				progress = new String(recData, 0, size);
			}
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al leer los registros");
			return "error";
		}
		return progress;
	}

	public static void closeSaveStore()
	{
		try
		{
			saveStore.closeRecordStore();
		}
		catch (RecordStoreException re)
		{
			System.out.println("Error al cerrar el Record Store");
		}
	}

	/**
	 * When the store cannot be deleted, an "error" record is written in its place, and
	 * loadSaveGame treats that as no saved game.
	 */
	public static void deleteSaveStore()
	{
		try
		{
			RecordStore.deleteRecordStore("MERLIN_SAVEGAME");
		}
		catch (RecordStoreException re)
		{
			openSaveStore();
			writeSaveGame("error");
			closeSaveStore();
			System.out.println("Error al eliminar el Record Store");
		}
	}

	/**
	 * When the canvas is hidden, the music pauses, and during a game a back press is simulated so
	 * the loop pauses the game on its next pass.
	 */
	public final void hideNotify()
	{
		SoundManager.pauseMusic();
		if (state == stateGame)
			keyPressed(-7); // назад/пауза
	}

	/**
	 * Music is not restarted on return to the pause menu, the ending or a running game.
	 */
	public final void showNotify()
	{
		if (state != statePauseMenu && state != stateEnd && state != stateGame)
			SoundManager.playCurrentSong();
	}

	/**
	 * Records the start of a touch. pressX and pressY stay fixed for the rest of the gesture, and
	 * the pad and sprite tests read them.
	 */
	protected final void pointerPressed(int x, int y)
	{
		pressCount++;
		pointerState = 2;
		pointerX = x;
		pointerY = y;
		dragCount = 0;
		pressX = pointerX;
		pressY = pointerY;
	}

	/**
	 * Drags move only the current point and count the events, so a drag that begins on the pad
	 * still counts as held.
	 */
	protected final void pointerDragged(int x, int y)
	{
		pointerState = 3;
		pointerX = x;
		pointerY = y;
		dragCount++;
	}

	/**
	 * -100 lies outside every rectangle tested, so the same touch cannot match again.
	 */
	private static void clearPointer()
	{
		pointerX = -100;
		pointerY = -100;
		pointerState = 0;
	}

	/**
	 * -500 is far enough outside the screen that even the pad's 55 px margin cannot reach it.
	 */
	private static void clearPressPoint()
	{
		pressX = -500;
		pressY = -500;
		pointerState = 0;
	}

	/**
	 * Lifting the finger clears every action and direction flag, so touch-driven input lasts only
	 * while the finger is down. pointerState 1 lets the loop free the touch claim.
	 */
	protected final void pointerReleased(int x, int y)
	{
		pointerState = 1;
		pointerX = x;
		pointerY = y;
		dragCount = 0;
		rightPressed = false;
		leftPressed = false;
		upPressed = false;
		downPressed = false;
		actionPressed = false;
		okPressed = false;
	}

	/**
	 * Bounds are strict. pointerInRect(0, 67, 320, 97) accepts x from 1 to 319 and y from 68 to
	 * 96. A hit resets pointerState, so the same point fails in any later test until a new press
	 * or drag.
	 */
	private static boolean pointerInRect(int x1, int y1, int x2, int y2)
	{
		boolean rectFound = false;
		if ((pointerState == 2 || pointerState == 3) && touchEnabled && pointerX > x1 && pointerX < x2 && pointerY > y1
				&& pointerY < y2 && !pointerConsumed)
		{
			rectFound = true;
			pointerState = 0;
			dragCount = 5;
			// The first hit claims the touch until the run loop sees a release. Several
			// independent ifs in one state, as in stateCredits, can therefore fire at most once per
			// touch. Setting dragCount to 5 stops isPadTapped from also reading this touch as a
			// pad tap.
			pointerConsumed = true;
		}
		return rectFound;
	}

	/**
	 * Tests the image's area in the bottom-left corner of the screen, where the OK button is
	 * drawn, and clears the pointer on a hit.
	 */
	private static boolean pointerOnImageBottom(Image image)
	{
		boolean onImage = false;
		if (pointerInRect(0, 240 - image.getHeight(), image.getWidth(), 240))
		{
			onImage = true;
			clearPointer();
		}
		return onImage;
	}

	/**
	 * Tests the image's area in the bottom-right corner, where back and cancel are drawn, and
	 * clears the pointer on a hit.
	 */
	private static boolean pointerOnImageCorner(Image image)
	{
		boolean onImage = false;
		if (pointerInRect(320 - image.getWidth(), 240 - image.getHeight(), 320, 240))
		{
			onImage = true;
			clearPointer();
		}
		return onImage;
	}

	/**
	 * True while a touch that began within 55 px of the pad's box is still down. For a 60x60 pad
	 * centred at (57, 183), pressX may range from -28 to 142 and pressY from 98 to 268.
	 */
	public static boolean isPadHeld()
	{
		boolean selected = false;
		if (touchEnabled)
		{
			if (pointerState != 1)
			{
				if (padSprite != null)
				{
					if (pressX + 55 >= padSprite.getRefPixelX() - (padSprite.getWidth() >> 1)
							&& pressX - 55 <= padSprite.getRefPixelX() + (padSprite.getWidth() >> 1)
							&& pressY + 55 >= padSprite.getRefPixelY() - (padSprite.getHeight() >> 1)
							&& pressY - 55 <= padSprite.getRefPixelY() + (padSprite.getHeight() >> 1))
					{
						selected = true;
					}
				}
			}
		}
		return selected;
	}

	/**
	 * Same test as isPadHeld, but it also needs fewer than five drag events, so a long drag or a
	 * touch already claimed by pointerInRect does not count as a tap.
	 */
	public static boolean isPadTapped()
	{
		boolean selected = false;
		if (touchEnabled)
		{
			if (padSprite != null)
			{
				if (pointerState != 1)
				{
					if (pressX + 55 >= padSprite.getRefPixelX() - (padSprite.getWidth() >> 1)
							&& pressX - 55 <= padSprite.getRefPixelX() + (padSprite.getWidth() >> 1)
							&& pressY + 55 >= padSprite.getRefPixelY() - (padSprite.getHeight() >> 1)
							&& pressY - 55 <= padSprite.getRefPixelY() + (padSprite.getHeight() >> 1))
					{
						if (dragCount < 5)
						{
							selected = true;
						}
					}
				}
			}
		}
		return selected;
	}

	/**
	 * Tests the press point against the sprite's box around its reference pixel. This works only
	 * for sprites whose reference pixel is at their centre, as set up for touch devices in the
	 * game load.
	 */
	private static boolean pointerOnSprite(Sprite sprite)
	{
		boolean selected = false;
		if (pointerState != 1)
		{
			if (sprite != null)
			{
				if (pressX >= sprite.getRefPixelX() - (sprite.getWidth() >> 1)
						&& pressX <= sprite.getRefPixelX() + (sprite.getWidth() >> 1)
						&& pressY >= sprite.getRefPixelY() - (sprite.getHeight() >> 1)
						&& pressY <= sprite.getRefPixelY() + (sprite.getHeight() >> 1))
				{
					selected = true;
				}
			}
		}
		return selected;
	}

}
