import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// The enemies of a level. Each of the four kinds walks up beside the player, strikes on a
// cooldown and falls to the player's strikes, fireballs and thunder. A 5 x 2 sheet holds frames
// 0..4 walking, 5..7 striking, 8 hurt and 9 fallen.

public final class EnemyManager 
{
	public static Sprite enemy1Sprite;
	public static Sprite enemy2Sprite;
	public static Sprite enemy3Sprite;
	public static Sprite enemy4Sprite;
	// Kinds 1..4: health, px walked a frame, damage of a strike and ms between strikes
	private static final int[] kindHealth = {2, 3, 4, 6};
	private static final int[] kindSpeed = {2, 3, 2, 3};
	private static final int[] kindDamage = {4, 5, 6, 8};
	private static final int[] kindCooldown = {1600, 1400, 1200, 1000};
	static boolean[] active;
	private static byte[] kind;
	// 0 walks, 1 strikes, 2 hurt, 3 fallen
	static byte[] state;
	static int[] x;
	static int[] y;
	private static int[] health;
	private static boolean[] mirrored;
	// When the current state began, and the earliest time of the next strike
	static int[] stateTime;
	static int[] nextAttack;
	private static int pauseTime;
	private static Random random = new Random();

	// A fresh pool of 20 slots
	public static void init() 
	{
		active = new boolean[20];
		kind = new byte[20];
		state = new byte[20];
		x = new int[20];
		y = new int[20];
		health = new int[20];
		mirrored = new boolean[20];
		stateTime = new int[20];
		nextAttack = new int[20];
	}

	public static void clear() 
	{
		for ( int i = 0; i < active.length; ++i ) active[i] = false;
	}

	public static void spawn(int enemyKind) 
	{
		int ex;
		// Pick a random x ahead of the player within the current wave, as EntityManager.spawn does
		for ( ex = -1; ex <= Player2.x + 160; ex = Math.abs(random.nextInt() % (GameScene.waveInterval - 1)) + GameScene.waveCount * GameScene.waveInterval ) {}
		for ( int i = 0; i < active.length; ++i ) 
		{
			if ( !active[i] ) 
			{
				active[i] = true;
				kind[i] = (byte) enemyKind;
				state[i] = 0;
				x[i] = ex;
				y[i] = Math.abs(random.nextInt() % (SpriteLayers.layerBottom - SpriteLayers.layerTop)) + SpriteLayers.layerTop;
				health[i] = kindHealth[enemyKind - 1];
				stateTime[i] = nextAttack[i] = (int) System.currentTimeMillis();
				return;
			}
		}
	}

	public static void update() 
	{
		final int now = (int) System.currentTimeMillis();
		for ( int i = 0; i < active.length; ++i ) 
		{
			if ( !active[i] ) continue;
			// The thunder strikes every enemy on the screen, the player's strike those in reach
			if ( state[i] != 3 && BlinkManager.active && x[i] > GameScene.scrollOffset && x[i] < GameScene.scrollOffset + 320 ) hurt(i, 99, now);
			else if ( state[i] != 3 && Player2.striking && Player2.reaches(x[i], y[i]) ) hurt(i, 1, now);
			// A fallen enemy lies 600 ms, a hurt one reels 250 ms, a strike lands after 300 ms
			if ( state[i] == 3 ) 
			{
				if ( now - stateTime[i] > 600 ) active[i] = false;
				continue;
			}
			if ( (state[i] == 2 && now - stateTime[i] < 250) || (state[i] == 1 && now - stateTime[i] < 300) ) continue;
			if ( state[i] == 1 && Math.abs(Player2.x - x[i]) < 56 && Math.abs(Player2.y - y[i]) < 14 ) 
				Player2.hit(kindDamage[kind[i] - 1], x[i]);
			state[i] = 0;
			if ( Player2.gameOver || Player2.levelComplete ) continue;
			// Walk to the player's nearer side, 40 px off, at the player's depth
			final int tx = Player2.x + (x[i] < Player2.x ? -40 : 40);
			final int step = kindSpeed[kind[i] - 1];
			x[i] += Math.max(-step, Math.min(step, tx - x[i]));
			y[i] += Math.max(-1, Math.min(1, Player2.y - y[i]));
			mirrored[i] = Player2.x < x[i];
			if ( x[i] == tx && Math.abs(Player2.y - y[i]) < 4 && now - nextAttack[i] >= 0 ) 
			{
				state[i] = 1;
				stateTime[i] = now;
				nextAttack[i] = now + kindCooldown[kind[i] - 1];
			}
		}
	}

	// A kill counts towards the wave and feeds the combo and the power
	private static void hurt(int i, int damage, int now) 
	{
		stateTime[i] = now;
		if ( (health[i] -= damage) > 0 ) 
		{
			state[i] = 2;
			return;
		}
		state[i] = 3;
		SoundManager.playEnemyDie();
		GameScene.defeatedCount++;
		if ( ++Player2.combo > Player2.scoreFactor ) Player2.scoreFactor = Player2.combo;
		Player2.power = Math.min(49, Player2.power + 7);
	}

	// A fireball at (px, py) burns the first enemy standing there
	public static boolean hurtAt(int px, int py, int damage) 
	{
		for ( int i = 0; i < active.length; ++i ) 
		{
			if ( active[i] && state[i] != 3 && Math.abs(x[i] - px) < 24 && Math.abs(y[i] - py) < 14 ) 
			{
				hurt(i, damage, (int) System.currentTimeMillis());
				return true;
			}
		}
		return false;
	}

	// Queues the enemies near the screen; the kind's one sprite serves all, frame by frame
	public static void draw(Graphics g) 
	{
		for ( int i = 0; i < active.length; ++i ) 
		{
			if ( active[i] && x[i] > GameScene.scrollOffset - 48 && x[i] < GameScene.scrollOffset + 368 ) 
			{
				final Sprite s = kind[i] == 1 ? enemy1Sprite : kind[i] == 2 ? enemy2Sprite : kind[i] == 3 ? enemy3Sprite : enemy4Sprite;
				final int frame = state[i] == 3 ? 9 : state[i] == 2 ? 8 : state[i] == 1 ? 5 + Math.min(2, ((int) System.currentTimeMillis() - stateTime[i]) / 100) : (x[i] >> 3) % 5;
				SpriteLayers.addSpriteWithFrame(s, x[i] - GameScene.scrollOffset - (s.getWidth() >> 1), y[i] - s.getHeight(), mirrored[i], frame, false);
			}
		}
	}

	public static void pauseTimers() 
	{
		pauseTime = (int) System.currentTimeMillis();
	}

	// Shifts every clock by the pause, so each keeps the time it had left
	public static void resumeTimers() 
	{
		pauseTime = (int) System.currentTimeMillis() - pauseTime;
		for ( int i = 0; i < active.length; ++i ) 
		{
			stateTime[i] += pauseTime;
			nextAttack[i] += pauseTime;
		}
	}
}
