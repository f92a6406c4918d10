import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// The player character: walks in x and in depth, strikes, casts fireballs and calls the thunder

public final class Player2 
{
	public static Sprite sprite;
	public static Image playerShadow;
	// merlin_animation.png: row 0 stands and walks, row 1 strikes, row 2 is hit
	public static int[] idleSequence = {0, 1};
	private static int[] walkSequence = {2, 3, 4, 3};
	private static int[] attackSequence = {5, 6, 7, 8, 9};
	private static int[] hitSequence = {10, 11, 12, 13, 14};
	// speed is the walk in x a frame, speedUnit the step in depth and the knock-back a frame.
	// A hit throws the player in an arc jumpLimit ms long that gravity bends: the lift at t ms is
	// gravity * t * (jumpLimit - t) / 2000, so 6 and 180 give 24 px at the top.
	public static int speedUnit;
	public static int gravity;
	public static int speed;
	public static int jumpLimit;
	public static int x;
	public static int y;
	public static int offsetX;
	// true while facing left; SpriteLayers mirrors the sprite by it
	public static boolean facingLeft;
	// 0 stands, 1 walks, 2 strikes, 3 is hit and held
	public static byte state;
	public static boolean moving;
	public static int health;
	public static int mana;
	public static int power;
	public static int combo;
	public static boolean gameOver;
	public static boolean levelComplete;
	// 1 + the hits taken, and the longest combo: the level's score is time / divisor * (factor + 1)
	public static int scoreDivisor = 1;
	public static int scoreFactor;
	// State 22's cheats: invincible, infinite mana, full power
	public static boolean invincible;
	public static boolean infiniteMana;
	public static boolean fullPower;
	// Set for the frame after a strike begins; enemies and containers in reach take it
	public static boolean striking;
	// When the strike or hit began, and when mana last came back
	static int stateTime;
	static int regenTime;
	private static int groundY;
	private static int knockDirection;
	private static boolean padTapped;

	public static void createSprite(Image image, int frameWidth, int frameHeight) 
	{
		sprite = new Sprite(image, frameWidth, frameHeight);
		try {
			playerShadow = Image.createImage("/shadow.png");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void init() 
	{
		reset();
		health = 78;
		mana = 78;
		x = 160;
		y = groundY = 200;
		facingLeft = false;
		offsetX = sprite.getWidth() >> 1;
		stateTime = regenTime = (int) System.currentTimeMillis();
	}

	public static void update(short aimAngle) 
	{
		final int now = (int) System.currentTimeMillis();
		int dx = 0;
		int dy = 0;
		striking = false;
		if ( infiniteMana ) mana = 78;
		if ( fullPower ) power = 49;
		// Mana comes back one point each 150 ms
		if ( now - regenTime >= 150 ) 
		{
			regenTime = now;
			if ( mana < 78 ) mana++;
		}
		if ( gameOver || levelComplete ) 
		{
			moving = false;
			return;
		}
		// A tap on the pad, let go before it was dragged, strikes as fire does
		final boolean tapped = padTapped && !GameState.isPadHeld();
		padTapped = GameState.isPadTapped();
		if ( state == 3 ) 
		{
			final int t = now - stateTime;
			if ( t >= jumpLimit ) 
			{
				y = groundY;
				setState((byte) 0, now);
			}
			else 
			{
				x += knockDirection * speedUnit;
				y = groundY - gravity * t * (jumpLimit - t) / 2000;
			}
		}
		else if ( state == 2 && now - stateTime < 300 ) 
		{
			// A strike holds the player for 300 ms
		}
		else if ( GameState.okPressed && power >= 49 ) 
		{
			GameState.okPressed = false;
			power = 0;
			BlinkManager.start(0);
		}
		else if ( GameState.actionPressed || tapped ) 
		{
			// One strike a press; a fireball goes with it while there is mana for one
			GameState.actionPressed = false;
			setState((byte) 2, now);
			striking = true;
			if ( mana >= 13 && Camera.launch(x + (facingLeft ? -offsetX : offsetX), y, facingLeft) ) mana -= 13;
		}
		else 
		{
			// The pad gives an angle, 0 right and 90 up; the keys' flags stay set while held
			if ( moving ) 
			{
				dx = FixedMath.cos(aimAngle) * speed >> 10;
				dy = -(FixedMath.sin(aimAngle) * speedUnit >> 10);
			}
			else 
			{
				if ( GameState.rightPressed ) dx = speed;
				if ( GameState.leftPressed ) dx = -speed;
				if ( GameState.downPressed ) dy = speedUnit;
				if ( GameState.upPressed ) dy = -speedUnit;
			}
			if ( dx != 0 ) facingLeft = dx < 0;
			x += dx;
			if ( dy != 0 ) y = groundY = Math.max(SpriteLayers.layerTop, Math.min(SpriteLayers.layerBottom, y + dy));
			setState((byte) (dx != 0 || dy != 0 ? 1 : 0), now);
		}
		// Walking right of the screen's middle scrolls it, up to the wave threshold. The player
		// stays between the screen's left edge and the threshold: past it, spawns find no room.
		if ( dx > 0 && x - GameScene.scrollOffset > 160 ) 
			GameScene.scrollOffset = Math.max(GameScene.scrollOffset, Math.min(GameScene.scrollOffset + dx, GameScene.waveThreshold - 320));
		x = Math.max(GameScene.scrollOffset + offsetX, Math.min(x, Math.min(GameScene.waveThreshold, GameScene.scrollOffset + 320) - offsetX));
		if ( GameState.frame3 == 0 ) sprite.nextFrame();
		moving = false;
	}

	private static void setState(byte s, int now) 
	{
		// A strike or a hit starts over each time; walking and standing keep their clock
		if ( s != state || s > 1 ) 
		{
			sprite.setFrameSequence(s == 0 ? idleSequence : s == 1 ? walkSequence : s == 2 ? attackSequence : hitSequence);
			stateTime = now;
		}
		state = s;
	}

	// Within the strike: up to 60 px ahead, a little behind, and near the same depth
	public static boolean reaches(int px, int py) 
	{
		final int ahead = facingLeft ? x - px : px - x;
		return ahead > -12 && ahead < 60 && Math.abs(py - groundY) < 14;
	}

	// An enemy at fromX lands a blow: health goes, the combo ends and the player is thrown back
	public static void hit(int damage, int fromX) 
	{
		if ( invincible || state == 3 || gameOver || levelComplete ) return;
		health = Math.max(0, health - damage);
		combo = 0;
		scoreDivisor++;
		SoundManager.playHit();
		knockDirection = fromX > x ? -1 : 1;
		setState((byte) 3, (int) System.currentTimeMillis());
		if ( health == 0 ) 
		{
			gameOver = true;
			// Song 5 plays once, as GameScene plays song 6 for a win
			SoundManager.pauseMusic();
			SoundManager.loadSong((byte) 5);
			SoundManager.playCurrentSong();
		}
	}

	// The hit shows its flash, and the shadow where the player will land
	public static boolean canDraw() 
	{
		return state == 3;
	}

	public static void draw(Graphics g) 
	{
		if ( playerShadow != null ) g.drawImage(playerShadow, x - GameScene.scrollOffset, groundY, 3);
		g.drawImage(GameState.hitImage, x - GameScene.scrollOffset, y - (sprite.getHeight() >> 1), 3);
	}

	public static void adjustTimers(int ms) 
	{
		stateTime += ms;
	}

	public static void adjustCooldowns(int ms) 
	{
		regenTime += ms;
	}

	// Clears a level's outcome and tallies, as when a level is abandoned
	public static void reset() 
	{
		gameOver = false;
		levelComplete = false;
		state = 0;
		moving = false;
		striking = false;
		combo = 0;
		power = 0;
		scoreDivisor = 1;
		scoreFactor = 0;
	}
}
