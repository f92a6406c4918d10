/*
 * Runs one level, frame by frame: render is called each frame with the canvas Graphics. Its first
 * call after initialized is cleared builds the level. Every call then advances wave, scroll and
 * combo state, draws the parallax background, enemies, pickups, player, touch pad and HUD, and
 * ticks Player2 last. All state is static and read by other classes through public fields such as
 * score, finished and the time counters. pause must come before resume, which turns the stamped
 * pause into a length that the level-end timing removes.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class GameScene {
	/**
	 * False while the combo speed boost is applied. Its initial false makes the first render
	 * restore the speeds saved at init, because combo is then below 20.
	 */
	private static boolean boostOff = false;
	public static boolean initialized = false;
	/**
	 * Speeds taken at init and again each time the boost starts, so the boost can be undone
	 * exactly.
	 */
	private static int savedPlayerSpeed;
	private static int savedCameraSpeed;
	/**
	 * During play these three only collect paused milliseconds from resume. At level end each
	 * becomes elapsed play time in its own unit.
	 */
	public static int seconds = 0;
	public static int minutes = 0;
	public static int totalTime = 0;
	/**
	 * Set once at level end from totalTime in seconds.
	 */
	public static short score = 0;
	private static boolean bannerBlink = false;
	private static Random random = new Random();
	private static short aimAngle;
	/**
	 * World x of the screen's left edge; world x minus this gives screen x.
	 */
	public static int scrollOffset;
	/**
	 * Holds a timestamp from pause until resume turns it into a length in ms.
	 */
	private static int pauseTime;
	/**
	 * Timestamp taken at init; at level end it is replaced by the elapsed ms since then.
	 */
	private static int startTime;
	/**
	 * Set when a new wave spawns and drives the blinking forward arrow.
	 */
	private static boolean waveActive;
	/**
	 * Set with each new wave. It keeps scrollOffset creeping one pixel per frame until the player
	 * is 160 px or less from the left edge.
	 */
	private static boolean autoScroll;
	private static boolean blinkFlag;
	public static boolean finished;
	public static boolean bonusActive;
	public static int waveThreshold;
	public static int lastScrollOffset;
	public static int waveInterval;
	/**
	 * Alternates the -6 and +6 shake steps while BlinkManager is active.
	 */
	private static boolean bobUp;
	/**
	 * Shared by the game-over and level-complete screens to time their 2000 ms input delay.
	 */
	public static int lastTickTime;
	public static boolean timeStarted;
	private static int spawnCount;
	public static int defeatedCount;
	private static int idleCount = 0;
	/**
	 * Waves cleared so far; the third clear ends the level.
	 */
	public static byte waveCount;
	/**
	 * Ensures the level-win song is started only once.
	 */
	private static boolean endPlayed;

	/**
	 * The setup block runs whenever initialized is false, so clearing that flag restarts the level
	 * on the next frame.
	 */
	public static void render(Graphics g) {
		int scrollMid, scrollFront, scrollBack;

		if (!initialized) {
			Screens.gcRequested = false;
			waveActive = false;
			autoScroll = false;
			blinkFlag = false;
			scrollOffset = 0;
			aimAngle = 0;
			bonusActive = false;
			bobUp = false;
			lastScrollOffset = scrollOffset;
			// The next wave threshold advances by waveInterval each wave. The arrow hides once the
			// player passes the previous threshold: after the first wave, waveThreshold is 2560 and it
			// hides past x 1280.
			waveThreshold = 1280;
			waveInterval = 1280;
			endPlayed = false;
			timeStarted = false;
			seconds = minutes = totalTime = 0;

			// The sheet is cut into a 5 by 3 grid, so a 200 x 120 image gives 40 x 40 frames.
			Player2.createSprite(GameState.merlinAnimation, GameState.merlinAnimation.getWidth() / 5,
					GameState.merlinAnimation.getHeight() / 3);
			Player2.init();
			Player2.update(aimAngle);
			Player2.sprite.setFrame(0);
			Player2.sprite.setFrameSequence(Player2.idleSequence);
			// With speedUnit 3, player speed is 6, camera speed 24 and jumpLimit 180; every
			// movement value scales from this one unit.
			Player2.speedUnit = 3;
			Player2.gravity = 6;
			Player2.speed = Player2.speedUnit << 1;
			Camera.speed = Player2.speedUnit << 3;
			Player2.jumpLimit = Player2.speedUnit * 60;
			spawnCount = Language.enemyCount;
			defeatedCount = 0;
			waveCount = 0;

			SpriteLayers.init();
			EnemyManager.init();

			for (int i = 0; i < spawnCount; i++) {
				// nextInt() % 4 lies in -3..3, so abs yields 0..3 and each value picks enemy type
				// 1..4.
				GameState.randomSlot = Math.abs(GameState.randomSlot = random.nextInt() % 4);
				if (GameState.randomSlot == 0)
					EnemyManager.spawn(1);
				else if (GameState.randomSlot == 1)
					EnemyManager.spawn(2);
				else if (GameState.randomSlot == 2)
					EnemyManager.spawn(3);
				else if (GameState.randomSlot == 3)
					EnemyManager.spawn(4);
			}

			EntityManager.entities = null;
			EntityManager.entities = new Pickup[20];
			for (int i = 0; i < 5; i++) {
				random.nextInt();
				GameState.randomSlot = 0;
				GameState.randomSlot = Math.abs(GameState.randomSlot);
				if (GameState.randomSlot == 0)
					EntityManager.spawn(2);
				else if (GameState.randomSlot == 1)
					EntityManager.spawn(1);
			}

			// Truncated to int; differences of two truncated stamps still give correct elapsed ms
			// while the span fits in an int.
			startTime = (int) System.currentTimeMillis();
			BlinkManager.init((short) GameState.thunderSprite.getFrameSequenceLength(), (short) 5);
			// Baseline speeds that the combo code restores when the boost ends.
			savedPlayerSpeed = Player2.speed;
			savedCameraSpeed = Camera.speed;
			finished = true;
			initialized = true;
		}

		// A cleared boostOff marks an active combo boost. Once combo drops below 20, the speeds
		// saved before the boost are restored.
		if (!boostOff && Player2.combo < 20) {
			Camera.speed = savedCameraSpeed;
			Player2.speed = savedPlayerSpeed;
			boostOff = true;
		}
		// The offset moves -6 then +6 on alternate frames, so the view shakes with no net drift.
		if (BlinkManager.active) {
			if (bobUp) {
				scrollOffset -= 6;
				bobUp = false;
			} else {
				scrollOffset += 6;
				bobUp = true;
			}
		}

		// When defeatedCount reaches spawnCount, a new wave is spawned and the counter is reset.
		// The third time this happens, the level completes instead.
		if (defeatedCount == spawnCount && !Player2.levelComplete) {
			// The threshold grows on every clear, the third one included: 1280 becomes 2560, then
			// 3840.
			waveThreshold += waveInterval;
			waveCount++;

			if (waveCount == 3)
				Player2.levelComplete = true;
			else {
				waveActive = true;
				autoScroll = true;

				for (int wave = 0; wave < spawnCount; wave++) {
					GameState.randomSlot = Math.abs(GameState.randomSlot = random.nextInt() % 4);
					if (GameState.randomSlot == 0)
						EnemyManager.spawn(1);
					else if (GameState.randomSlot == 1)
						EnemyManager.spawn(2);
					else if (GameState.randomSlot == 2)
						EnemyManager.spawn(3);
					else if (GameState.randomSlot == 3)
						EnemyManager.spawn(4);
				}

				for (int wave = 0; wave < 5; wave++) {
					// % 2 then abs gives 0 or 1, choosing pickup type 2 or 1.
					GameState.randomSlot = Math.abs(GameState.randomSlot = random.nextInt() % 2);
					if (GameState.randomSlot == 0)
						EntityManager.spawn(2);
					else if (GameState.randomSlot == 1)
						EntityManager.spawn(1);
				}

				defeatedCount = 0;
			}
		}

		if (Player2.x > waveThreshold - waveInterval && waveActive)
			waveActive = false;
		if (autoScroll && Player2.x - scrollOffset > 160 && !Player2.levelComplete)
			scrollOffset++;
		else
			autoScroll = false;

		// Three parallax rates: front at one third, mid at one half, back at full scroll. For
		// scrollOffset 500, front is 166 % 160 = 6, mid 250 and back 500 % 160 = 20.
		scrollMid = (scrollOffset >> 1) % 640;
		scrollFront = (scrollOffset / 3) % 160;
		scrollBack = scrollOffset % 160;

		if (scrollBack < -160)
			scrollBack = 0;
		else if (scrollBack > 160)
			scrollBack = 0;

		// Anchor 20 is TOP|LEFT. Four copies start one image width left of the screen, so the
		// strip still covers the view as it shifts.
		g.drawImage(GameState.bgFront, -scrollFront - GameState.bgFront.getWidth(), 0, 20);
		g.drawImage(GameState.bgFront, -scrollFront, 0, 20);
		g.drawImage(GameState.bgFront, GameState.bgFront.getWidth() - scrollFront, 0, 20);
		g.drawImage(GameState.bgFront, (GameState.bgFront.getWidth() << 1) - scrollFront, 0, 20);

		// Anchor 3 centres bgMid on the given point; the layer is optional and skipped when null.
		if (GameState.bgMid != null)
			g.drawImage(GameState.bgMid, 480 - scrollMid + (GameState.bgMid.getWidth() >> 1),
					GameState.bgFront.getHeight() - (GameState.bgMid.getHeight() >> 1),
					3);

		// bgBack is tiled by GameState.bgWidth and anchored BOTTOM|LEFT (36) at y 240.
		g.drawImage(GameState.bgBack, -scrollBack - GameState.bgWidth, 240, 36);
		g.drawImage(GameState.bgBack, -scrollBack, 240, 36);
		g.drawImage(GameState.bgBack, GameState.bgWidth - scrollBack, 240, 36);
		g.drawImage(GameState.bgBack, (GameState.bgWidth << 1) - scrollBack, 240, 36);

		// These calls run in draw order, so each later layer paints over the earlier ones.
		BlinkManager.update();
		BlinkManager.draw(g);
		EnemyManager.update();
		EnemyManager.draw(g);
		EntityManager.updateEntities();
		EntityManager.drawEntities();

		// Player2.y is taken as the sprite's bottom, so subtracting its height gives the top edge.
		SpriteLayers.addSprite(Player2.sprite, Player2.x - scrollOffset - Player2.offsetX,
				Player2.y - Player2.sprite.getHeight(), Player2.facingLeft);
		Camera.update();
		Camera.draw(g);
		SpriteLayers.paintAll(g);

		if (Player2.canDraw())
			Player2.draw(g);
		if (!Player2.gameOver && !Player2.levelComplete) {
			if (GameState.touchEnabled) {
				// The ball rests at the pad centre unless the pad is held.
				short dragX = (short) GameState.padSprite.getRefPixelX();
				short dragY = (short) GameState.padSprite.getRefPixelY();
				int dragYEnd = GameState.padSprite.getRefPixelY();
				int dragXEnd = GameState.padSprite.getRefPixelX();
				aimAngle = 0;

				GameState.padSprite.paint(g);

				if (GameState.isPadHeld() && Player2.state != 3) {
					Player2.moving = true;
					// Angle from the pad centre to the pointer. The tests below fix its quadrant:
					// left of centre mirrors it to 180 minus the angle, right-and-below adds 360,
					// and straight below turns 90 into 270.
					aimAngle = (short) FixedMath.angle(GameState.pointerX, GameState.pointerY, dragX, dragY);

					if (GameState.pointerX < GameState.padSprite.getRefPixelX())
						aimAngle = (short) (180 - aimAngle);
					else if (GameState.pointerX > dragXEnd && GameState.pointerY > dragYEnd)
						aimAngle += 360;
					else if (aimAngle == 90)
						if (GameState.pointerY > dragYEnd)
							aimAngle = 270;

					// Ball offset is the direction times the pad half-size; >> 10 removes the
					// FixedMath scale, so for example cos 1024 with half-width 32 gives 32.
					short ballX = (short) (FixedMath.cos(aimAngle) * (GameState.padSprite.getWidth() >> 1) >> 10);
					short ballY = (short) (FixedMath.sin(aimAngle) * (GameState.padSprite.getHeight() >> 1) >> 10);

					// keep the ball inside the pad's radius
					short targetX = (short) GameState.pointerX;

					// The pointer is clamped to centre plus ballX on whichever side it lies. Y
					// subtracts ballY because screen y grows downward.
					if (targetX > dragXEnd && targetX > dragXEnd + ballX)
						targetX = (short) (dragXEnd + ballX);
					if (targetX < dragXEnd && targetX < dragXEnd + ballX)
						targetX = (short) (dragXEnd + ballX);

					short targetY = (short) GameState.pointerY;

					if (targetY > dragYEnd && targetY > dragYEnd - ballY)
						targetY = (short) (dragYEnd - ballY);
					if (targetY < dragYEnd && targetY < dragYEnd - ballY)
						targetY = (short) (dragYEnd - ballY);

					dragX = targetX;
					dragY = targetY;
				}

				GameState.padBallSprite.setRefPixelPosition(dragX, dragY);
				GameState.padBallSprite.paint(g);

				// The buttons are hidden only while the pad is held and Player2.state is 2.
				if (!GameState.isPadHeld() || Player2.state != 2) {
					GameState.pauseSprite.paint(g);
					GameState.attackSprite.paint(g);
					if (Player2.power >= 49)
						GameState.specialSprite.paint(g);
				}
			} else {
				GameState.pauseSprite.paint(g);
				if (Player2.power >= 49)
					GameState.specialSprite.paint(g);
			}
		}

		if (!Player2.gameOver) {
			if (waveActive && !Player2.levelComplete) {
				g.setColor(255, 255, 255);
				// blinkOn flips whenever frame20 is 0, and the arrow (anchor 10, VCENTER|RIGHT)
				// shows only while it is false.
				if (GameState.frame20 == 0) {
					if (GameState.blinkOn)
						GameState.blinkOn = false;
					else if (GameState.blinkOn == false)
						GameState.blinkOn = true;
				}
				if (GameState.blinkOn == false)
					g.drawImage(GameState.forwardArrow, 320, 120, 10);
			}
		} else {
			FontRenderer.drawString(g, 1, Texts.gameOverTexts[0][Language.index], 160, 120, 3, -1);

			if (!timeStarted) {
				lastTickTime = (int) System.currentTimeMillis();
				timeStarted = true;
			}
			// For the first 2000 ms, input and actionPressed are cleared every frame. After that
			// the prompt bar and its text appear and input is accepted.
			if ((int) System.currentTimeMillis() - lastTickTime > 2000) {
				GameState.inputActive = true;
				finished = true;
				g.setColor(6137146);
				g.fillRect(0, 132, 320, 25);
				if (!GameState.touchEnabled)
					FontRenderer.drawString(g, 0, Texts.gameOverTexts[1][Language.index], 160, 144, 3, -1);
				else
					FontRenderer.drawString(g, 0, Texts.gameTexts[10][Language.index], 160, 144, 3, -1);
			} else {
				GameState.inputActive = false;
				finished = false;
				GameState.actionPressed = false;
			}
		}

		g.setColor(0, 0, 0);
		// Bars draw each value as a pixel width. Health and mana sit in 78 px black slots, so
		// health 78 fills its bar, and power sits in a 49 px slot.
		g.fillRect(31, 3, 78, 9);
		g.setColor(255, 0, 0);
		g.fillRect(31, 3, Player2.health, 9);
		g.setColor(0, 0, 0);
		g.fillRect(31, 18, 78, 9);
		g.setColor(0, 174, 255);
		g.fillRect(31, 18, Player2.mana, 9);
		g.setColor(0, 0, 0);
		g.fillRect(57, 39, 49, 11);
		// Once power reaches 49 the bar blinks white and blue, toggling whenever frame5 is 0.
		if (Player2.power < 49)
			g.setColor(0, 170, 255);
		else {
			if (GameState.frame5 == 0) {
				if (blinkFlag)
					blinkFlag = false;
				else if (blinkFlag == false)
					blinkFlag = true;
			}
			if (blinkFlag == false)
				g.setColor(255, 255, 255);
			else
				g.setColor(0, 170, 255);
		}
		g.fillRect(57, 39, Player2.power, 11);
		g.drawImage(GameState.upPanel, 0, 0, 20);

		// Combo tiers: 2..19 shows the plain banner and ends any boost. 20..39 applies the boost
		// once, +10 camera and +2 player over the saved speeds. 40 and above blinks the banner
		// each frame and regains one health whenever frame10 is 0, up to 78.
		if (Player2.combo > 1) {
			if (Player2.combo < 20) {
				FontRenderer.drawString(g, 3, Texts.comboTexts[0][Language.index], 0, 92, 20, -1);
				FontRenderer.drawString(g, 3, "" + Player2.combo, 32, 116, 36, -1);
				if (!boostOff) {
					Camera.speed = savedCameraSpeed;
					Player2.speed = savedPlayerSpeed;
					boostOff = true;
				}
			} else if (Player2.combo >= 20 && Player2.combo < 40) {
				FontRenderer.drawString(g, 4, Texts.comboTexts[1][Language.index], 0, 92, 20, -1);
				FontRenderer.drawString(g, 4, "" + Player2.combo, 32, 116, 36, -1);
				FontRenderer.drawString(g, 0, Texts.comboTexts[2][Language.index], 0, 140, 20, -1);
				if (boostOff) {
					savedPlayerSpeed = Player2.speed;
					savedCameraSpeed = Camera.speed;
					Camera.speed += 10;
					Player2.speed += 2;
					boostOff = false;
				}
			} else {
				if (!bannerBlink) {
					FontRenderer.drawString(g, 5, Texts.comboTexts[1][Language.index], 0, 92, 20, -1);
					FontRenderer.drawString(g, 5, "" + Player2.combo, 32, 116, 36, -1);
					bannerBlink = true;
				} else {
					FontRenderer.drawString(g, 4, Texts.comboTexts[1][Language.index], 0, 92, 20, -1);
					FontRenderer.drawString(g, 4, "" + Player2.combo, 32, 116, 36, -1);
					bannerBlink = false;
				}

				FontRenderer.drawString(g, 0, Texts.comboTexts[2][Language.index], 0, 140, 20, -1);
				FontRenderer.drawString(g, 0, Texts.comboTexts[3][Language.index], 0, 164, 20, -1);

				if ((Player2.health < 78) && (GameState.frame10 == 0))
					Player2.health++;
			}
		}

		// Runs after drawing, using this frame's aim angle, which is 0 unless the pad is held.
		Player2.update(aimAngle);

		if (Player2.levelComplete) {
			if (!endPlayed) {
				endPlayed = true;
				SoundManager.pauseMusic();
				SoundManager.loadSong((byte) 6);
				SoundManager.playCurrentSong();
			}

			if (Player2.levelComplete) {
				FontRenderer.drawString(g, 1, Texts.gameTexts[0][Language.index], 160, 120, 3, -1);

				// Worked example: 125000 ms since init with 5000 ms paused gives 120000 ms, so
				// totalTime 120, seconds 120 % 60 = 0 and minutes 2. Seconds, minutes and
				// totalTime still hold the summed pause lengths from resume at this point.
				if (!timeStarted) {
					// play time minus the time spent paused
					lastTickTime = (int) System.currentTimeMillis();
					startTime = lastTickTime - startTime;

					timeStarted = true;
					seconds = startTime - seconds;
					minutes = startTime - minutes;
					totalTime = startTime - totalTime;
					totalTime /= 1000;
					seconds = seconds / 1000;
					seconds %= 60;
					minutes /= 60000;

					// For example, totalTime 120 with scoreDivisor 4 and scoreFactor 2 gives 30 *
					// 3 = 90; the integer division drops any remainder first.
					score = (short) ((totalTime / Player2.scoreDivisor) * (Player2.scoreFactor + 1));
				}
				if ((int) System.currentTimeMillis() - lastTickTime > 2000) {
					GameState.inputActive = true;
					g.setColor(6137146);
					g.fillRect(0, 132, 320, 25);

					if (Language.index >= 3) {
						if (!GameState.touchEnabled)
							FontRenderer.drawString(g, 0, Texts.gameTexts[2][Language.index], 160, 144, 3, -1);
						else
							FontRenderer.drawString(g, 0, Texts.gameTexts[10][Language.index], 160, 144, 3, -1);
					} else if (!GameState.touchEnabled)
						FontRenderer.drawString(g, 0, Texts.gameTexts[2][Language.index], 160, 144, 3, -1);
					else
						FontRenderer.drawString(g, 0, Texts.gameTexts[10][Language.index], 160, 144, 3, -1);
				} else {
					GameState.inputActive = false;
					finished = false;
					GameState.actionPressed = false;
				}
			}
		}
	}

	/**
	 * Records the pause start in pauseTime and freezes enemy and entity timers before switching to
	 * the pause menu.
	 */
	public static void pause() {
		pauseTime = (int) System.currentTimeMillis();
		EnemyManager.pauseTimers();
		EntityManager.markTime();
		GameState.state = GameState.statePauseMenu;
		GameState.inputActive = true;
		GameState.selection = 0;
		GameState.imagesLoaded = false;
		GameState.loadStateImages();
		Screens.initialized = false;
	}

	/**
	 * Must follow pause(). pauseTime becomes the pause length in ms and is added to every timer,
	 * so level-end time excludes it.
	 */
	public static void resume() {
		pauseTime = (int) System.currentTimeMillis() - pauseTime;
		EnemyManager.resumeTimers();
		EntityManager.accumulatePause();
		Player2.adjustTimers(pauseTime);
		Player2.adjustCooldowns(pauseTime);
		totalTime += pauseTime;
		minutes += pauseTime;
		seconds += pauseTime;
	}

}
