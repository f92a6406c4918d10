/*
 * Plays chapter 1's level on the game's running loop by writing GameState's arrow flags and
 * sending key codes to the canvas, then checks the result in the static fields of Player2,
 * EnemyManager, EntityManager and GameScene. Each test calls startLevel first. It clears the cheat
 * flags and held arrows, sets chapter 1 and switches to the game state, so the next paint builds
 * the level anew. walkTo and fight only set flags for one step. They are called in polling loops
 * whose sleeps give the loop time to move the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The level as the game runs it: GameScene.render on the game's own loop, the test playing by the
 * game's key flags. All tests share one game, so each starts chapter 1 afresh.
 */
public class LevelTest 
{
	// Boots the game, then enters chapter 1's level the way GameState does
	private static void startLevel() throws Exception 
	{
		// Emulator.start launches the MIDlet only on its first call, so later tests reuse the
		// running game; the single 20 s deadline covers both the boot and the image wait below.
		Emulator.start();
		long end = System.currentTimeMillis() + 20000;
		while ( GameState.state == 0 && System.currentTimeMillis() < end ) Thread.sleep(50);
		// State 0 is the boot's logo state, so any other value means the boot got past it.
		assertTrue("the game boots", GameState.state != 0);
		// When an earlier test left a level running, the title detour is skipped and the level is
		// restarted in place.
		if ( GameState.state != GameState.stateGame ) 
		{
			// By way of the title, whose paint leaves input off: the loop's input must not meet
			// the level before paint has loaded the level's images
			if ( GameState.state != 2 ) 
			{
				GameState.state = 2;
				// With imagesLoaded false the next paint loads the title's images, and the loop
				// below waits for that load.
				GameState.imagesLoaded = false;
			}
			while ( !GameState.imagesLoaded && System.currentTimeMillis() < end ) Thread.sleep(20);
			GameState.inputActive = false;
			Thread.sleep(200);
		}
		// Clears the cheat flags an earlier test may have set, such as invincible, so this level
		// runs by normal rules.
		Player2.invincible = false;
		Player2.infiniteMana = false;
		Player2.fullPower = false;
		// Arrow flags left from an earlier test's walk would otherwise keep the player moving in
		// the new level.
		release();
		GameState.chapter = 1;
		// Cleared before the state switch because the wait below polls this flag to know the level
		// was built.
		GameScene.initialized = false;
		GameState.state = GameState.stateGame;
		GameState.imagesLoaded = false;
		end = System.currentTimeMillis() + 10000;
		while ( !GameScene.initialized && System.currentTimeMillis() < end ) Thread.sleep(20);
		assertTrue("the level is set up", GameScene.initialized);
		Thread.sleep(300);
	}

	private static void release() 
	{
		GameState.rightPressed = false;
		GameState.leftPressed = false;
		GameState.upPressed = false;
		GameState.downPressed = false;
	}

	// Holds the arrows towards (tx, ty); true once there
	private static boolean walkTo(int tx, int ty) 
	{
		// Dead zones of 4 px in x and 2 px in y keep the flags from flipping around the target;
		// for a target x of 100, a player at 95 gets right (100 > 99), while one at 97 gets
		// neither arrow.
		GameState.rightPressed = tx > Player2.x + 4;
		GameState.leftPressed = tx < Player2.x - 4;
		GameState.downPressed = ty > Player2.y + 2;
		GameState.upPressed = ty < Player2.y - 2;
		return !(GameState.rightPressed || GameState.leftPressed || GameState.downPressed || GameState.upPressed);
	}

	// The attack key, g, pressed and let go
	private static void strike() throws Exception 
	{
		MidletPBSP.ms_vMain.keyPressed(103);
		Thread.sleep(80);
		MidletPBSP.ms_vMain.keyReleased(103);
	}

	// One step of a plain player: to the nearest standing enemy's side at its depth, facing it,
	// striking if asked; with none left in the wave, on to the next
	private static void fight(boolean striking) throws Exception 
	{
		// Picks the active enemy nearest in x whose state is not 3; because the comparison is
		// strict, a tie keeps the lower index.
		int nearest = -1;
		for ( int i = 0; i < EnemyManager.active.length; ++i ) 
		{
			if ( EnemyManager.active[i] && EnemyManager.state[i] != 3
					&& (nearest < 0 || Math.abs(EnemyManager.x[i] - Player2.x) < Math.abs(EnemyManager.x[nearest] - Player2.x)) ) nearest = i;
		}
		if ( nearest < 0 ) 
			walkTo(GameScene.waveThreshold, Player2.y);
		else 
		{
			// Stands 40 px left of the enemy unless that spot is within 30 px of the scroll
			// offset, then 40 px right; with the enemy at x 100, offset 0 gives 60, and offset 50
			// gives 140.
			final int side = EnemyManager.x[nearest] - 40 > GameScene.scrollOffset + 30 ? -40 : 40;
			if ( walkTo(EnemyManager.x[nearest] + side, EnemyManager.y[nearest]) ) 
			{
				// A positive side puts the player right of the enemy, so it must face left; the
				// turn happens only when the facing differs from that.
				if ( Player2.facingLeft != side > 0 ) 
				{
					// one frame's step the other way turns the player round
					GameState.rightPressed = side < 0;
					GameState.leftPressed = side > 0;
					Thread.sleep(45);
					release();
				}
				if ( striking ) strike();
			}
		}
		// Paces the calling loop so the game gets about one frame between steps.
		Thread.sleep(40);
	}

	@Test
	public void killingThreeWavesWinsTheLevel() throws Exception 
	{
		startLevel();
		// Invincibility lets fight run until levelComplete, bounded only by the 150 s deadline.
		Player2.invincible = true;
		final long end = System.currentTimeMillis() + 150000;
		while ( !Player2.levelComplete && System.currentTimeMillis() < end ) fight(true);
		release();
		assertTrue("the third cleared wave completes the level", Player2.levelComplete);
		// Gives a wave that might still follow time to start before waveCount is checked.
		Thread.sleep(300);
		assertEquals("and no wave follows", 3, GameScene.waveCount);
		assertTrue("the kills made a combo", Player2.scoreFactor > 1);
		assertTrue("the score is counted", GameScene.score > 0);
	}

	@Test
	public void standingAmongTheEnemiesEndsInGameOver() throws Exception 
	{
		startLevel();
		final long end = System.currentTimeMillis() + 90000;
		// With fight(false) the player never strikes, and lowest carries the previous step's
		// health so each step can check that health did not rise.
		int lowest = Player2.health;
		while ( !Player2.gameOver && System.currentTimeMillis() < end ) 
		{
			fight(false);
			assertTrue("health only goes down", Player2.health <= lowest);
			lowest = Player2.health;
		}
		release();
		assertTrue("the enemies' strikes end the game", Player2.gameOver);
		assertEquals(0, Player2.health);
		assertTrue("each hit counts against the score", Player2.scoreDivisor > 1);
	}

	@Test
	public void theThunderStrikesTheEnemiesOnScreen() throws Exception 
	{
		startLevel();
		Player2.invincible = true;
		// Counts active enemies strictly between 20 and 300 px right of the scroll offset,
		// recounting every 100 ms until two are inside or 30 s pass.
		int onScreen = 0;
		final long end = System.currentTimeMillis() + 30000;
		while ( onScreen < 2 && System.currentTimeMillis() < end ) 
		{
			Thread.sleep(100);
			onScreen = 0;
			for ( int i = 0; i < EnemyManager.active.length; ++i ) 
			{
				if ( EnemyManager.active[i] && EnemyManager.x[i] > GameScene.scrollOffset + 20 && EnemyManager.x[i] < GameScene.scrollOffset + 300 ) onScreen++;
			}
		}
		assertTrue("enemies walk onto the screen", onScreen >= 2);
		Player2.power = 49;
		Emulator.key(-6);
		assertTrue("the special calls the thunder", BlinkManager.active);
		assertTrue("and spends the power", Player2.power < 49);
		// Waits up to 8 s for BlinkManager.active to clear before counting the fallen.
		final long thunder = System.currentTimeMillis() + 8000;
		while ( BlinkManager.active && System.currentTimeMillis() < thunder ) Thread.sleep(50);
		// Fallen enemies are counted as the cleared waves times Language.enemyCount plus
		// defeatedCount; with no wave cleared and 3 defeated, 3 on screen passes.
		assertTrue("every enemy that was on the screen fell",
				GameScene.waveCount * Language.enemyCount + GameScene.defeatedCount >= onScreen);
		// Power was spent above, so a second ok must leave BlinkManager inactive.
		Emulator.key(-6);
		assertTrue("without power ok does nothing", !BlinkManager.active);
	}

	@Test
	public void aBrokenContainerFreesAnItemThatRefillsABar() throws Exception 
	{
		startLevel();
		EnemyManager.clear();
		Pickup box = null;
		// Takes the leftmost active entity still in state 0, the unbroken state the later asserts
		// leave.
		for ( int i = 0; i < EntityManager.entities.length; ++i ) 
		{
			final Pickup p = EntityManager.entities[i];
			if ( p != null && p.active && p.state == 0 && (box == null || p.x < box.x) ) box = p;
		}
		assertTrue("the level starts with containers", box != null);
		final long end = System.currentTimeMillis() + 30000;
		while ( box.state == 0 && System.currentTimeMillis() < end ) 
		{
			// Aims 30 px left of the box, but no closer than 30 px to the screen's left edge, and
			// strikes only when there and facing right.
			if ( walkTo(Math.max(box.x - 30, GameScene.scrollOffset + 30), box.y) && !Player2.facingLeft ) strike();
			else if ( Player2.facingLeft ) walkTo(box.x + 60, box.y);
			Thread.sleep(40);
		}
		release();
		assertEquals("strikes break the container", 1, box.state);
		assertTrue("and free its item", box.itemVisible);
		Thread.sleep(200);
		// Lowers the bars first so a refill of any one of them can show in the assert below.
		Player2.health = 10;
		Player2.mana = 10;
		Player2.power = 0;
		// Walks straight onto the box's spot until its state leaves 1, which the assert expects to
		// end at 3.
		while ( box.state == 1 && System.currentTimeMillis() < end ) 
		{
			walkTo(box.x, box.y);
			Thread.sleep(40);
		}
		release();
		assertEquals("walking onto the item takes it", 3, box.state);
		assertTrue("it gives back health, mana or power", Player2.health > 10 || Player2.mana >= 49 || Player2.power > 0);
	}

	@Test
	public void pauseAndResumeKeepEveryTimer() throws Exception 
	{
		startLevel();
		Thread.sleep(500);
		final int waveThreshold = GameScene.waveThreshold;
		final int spawned = GameScene.defeatedCount;
		final int playerClock = Player2.stateTime;
		// Twenty slots are read from EnemyManager's arrays and EntityManager.entities; a null
		// entity leaves its age at 0.
		final int[] enemyClocks = new int[20];
		final int[] strikeClocks = new int[20];
		final int[] ages = new int[20];
		for ( int i = 0; i < 20; ++i ) 
		{
			enemyClocks[i] = EnemyManager.stateTime[i];
			strikeClocks[i] = EnemyManager.nextAttack[i];
			if ( EntityManager.entities[i] != null ) ages[i] = EntityManager.entities[i].stateTime;
		}
		// Read before the back key and again after the resume key, so length bounds the pause from
		// above.
		final long paused = System.currentTimeMillis();
		Emulator.key(-7);
		assertEquals("back pauses", GameState.statePauseMenu, GameState.state);
		Thread.sleep(1500);
		Emulator.key(-5);
		final int length = (int) (System.currentTimeMillis() - paused);
		assertEquals("ok resumes", GameState.stateGame, GameState.state);
		assertEquals(waveThreshold, GameScene.waveThreshold);
		assertEquals(spawned, GameScene.defeatedCount);
		assertClock("the player's clock", playerClock, Player2.stateTime, length);
		for ( int i = 0; i < 20; ++i ) 
		{
			// Only enemies more than 200 px from the player in x have their clocks checked.
			if ( EnemyManager.active[i] && Math.abs(EnemyManager.x[i] - Player2.x) > 200 ) 
			{
				assertClock("an enemy's clock", enemyClocks[i], EnemyManager.stateTime[i], length);
				assertClock("an enemy's cooldown", strikeClocks[i], EnemyManager.nextAttack[i], length);
			}
			if ( EntityManager.entities[i] != null && EntityManager.entities[i].active && EntityManager.entities[i].state == 0 ) 
				assertClock("a pickup's age", ages[i], EntityManager.entities[i].stateTime, length);
		}
	}

	// A clock moved on by the pause: by 1.5 s and at most the whole time between the two keys
	private static void assertClock(String what, int before, int after, int length) 
	{
		// Needs a gain of at least 1400 ms, 100 ms under the 1.5 s sleep, and no more than length;
		// before 1000, after 2600 and length 1700 pass with a gain of 1600.
		assertTrue(what + " moves on by the pause: " + (after - before), after - before >= 1400 && after - before <= length);
	}
}
